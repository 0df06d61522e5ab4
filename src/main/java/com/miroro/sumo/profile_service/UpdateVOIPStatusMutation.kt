/*
 * Defines a GraphQL mutation for the Apollo client. It sends one UserVOIPInput variable and reads
 * back an object holding a typename, an integer code, a success flag and a message. The outer
 * class supplies the operation name, the minified query text and the variables, and its
 * composeRequestBody overloads pass itself to OperationRequestBodyComposer to build the request.
 * Responses go through the parse overloads to SimpleOperationResponseParser, which calls
 * responseFieldMapper, then Data.invoke, then UpdateVOIPStatus.invoke. Reads and marshallers pick
 * fields from RESPONSE_FIELDS by index, so each index must stay in step with that array's order.
 */
package com.miroro.sumo.profile_service

import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.miroro.sumo.profile_service.type.UserVOIPInput
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * A data class compares only its constructor properties, so two mutations with equal inputs are
 * equal no matter how their variables object was built.
 */
data class UpdateVOIPStatusMutation (val userVOIPInput: UserVOIPInput) : Mutation<UpdateVOIPStatusMutation.Data, UpdateVOIPStatusMutation.Data, Operation.Variables> {

    /**
     * This is built from the constructor input on each instance and is marked transient, so Java
     * serialization leaves it out.
     */
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // The key must match the $userVOIPInput name in QUERY_DOCUMENT, or the server gets no
        // value for the required variable.
        override fun valueMap(): Map<String, Any> {
            val result = mutableMapOf<String, Any>()
            result["userVOIPInput"] = userVOIPInput
            return result
        }

        // Writes the input object through its own marshaller, under the same variable name used by
        // valueMap.
        override fun marshaller(): InputFieldMarshaller {
            return InputFieldMarshaller { writer ->
                writer.writeObject("userVOIPInput", userVOIPInput.marshaller())
            }
        }

    }


    /**
     * Wraps the single top-level field that the mutation selects.
     */
    data class Data(val updateVOIPStatus: UpdateVOIPStatus) : Operation.Data {

        override fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeObject(RESPONSE_FIELDS[0], updateVOIPStatus.marshaller())
            }
        }

        companion object {
            /**
             * The argument map points at the operation variable rather than a literal value, so
             * the field's argument is taken from the variables at run time. The false flag marks
             * the field as required.
             */
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forObject("updateVOIPStatus", "updateVOIPStatus", mapOf("userVOIPInput" to mapOf("kind" to "Variable","variableName" to "userVOIPInput")), false, null)
            )

            /**
             * The !! throws a NullPointerException if the response has no updateVOIPStatus object,
             * in line with the field being required.
             */
            operator fun invoke(reader: ResponseReader): com.miroro.sumo.profile_service.UpdateVOIPStatusMutation.Data {
                return com.miroro.sumo.profile_service.UpdateVOIPStatusMutation.Data(
                    updateVOIPStatus = reader.readObject<com.miroro.sumo.profile_service.UpdateVOIPStatusMutation.UpdateVOIPStatus>(RESPONSE_FIELDS[0]) { reader1 ->
                        com.miroro.sumo.profile_service.UpdateVOIPStatusMutation.UpdateVOIPStatus(
                            reader1
                        )
                    }!!
                )
            }


            /**
             * Used by responseFieldMapper, so this is how parsing enters the response tree.
             */
            fun Mapper(): ResponseFieldMapper<com.miroro.sumo.profile_service.UpdateVOIPStatusMutation.Data> {
                return ResponseFieldMapper.invoke<com.miroro.sumo.profile_service.UpdateVOIPStatusMutation.Data> { reader ->
                    com.miroro.sumo.profile_service.UpdateVOIPStatusMutation.Data.invoke(
                        reader
                    )
                }
            }
        }




    }


    /**
     * The __typename default applies only when code builds this object by hand. invoke always
     * passes the value read from the response.
     */
    data class UpdateVOIPStatus(
        val __typename: String = "VOIPInputResponse", val code: Int, val success: Boolean, val message: String
    ) {
        /**
         * Writes the four fields in array order: 0 is __typename, 1 is code, 2 is success and 3 is
         * message.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                writer.writeInt(RESPONSE_FIELDS[1], code)
                writer.writeBoolean(RESPONSE_FIELDS[2], success)
                writer.writeString(RESPONSE_FIELDS[3], message)
            }
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forInt("code", "code", null, false, null),
                    ResponseField.forBoolean("success", "success", null, false, null),
                    ResponseField.forString("message", "message", null, false, null))


            /**
             * Each !! throws if that field is absent or null. A response missing only its message
             * therefore fails the whole parse.
             */
            operator fun invoke(reader: ResponseReader): com.miroro.sumo.profile_service.UpdateVOIPStatusMutation.UpdateVOIPStatus {
                return com.miroro.sumo.profile_service.UpdateVOIPStatusMutation.UpdateVOIPStatus(
                        __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                        code = reader.readInt(RESPONSE_FIELDS[1])!!,
                        success = reader.readBoolean(RESPONSE_FIELDS[2])!!,
                        message = reader.readString(RESPONSE_FIELDS[3])!!
                )
            }

            fun Mapper(): ResponseFieldMapper<com.miroro.sumo.profile_service.UpdateVOIPStatusMutation.UpdateVOIPStatus> {
                return ResponseFieldMapper.invoke<com.miroro.sumo.profile_service.UpdateVOIPStatusMutation.UpdateVOIPStatus> { reader ->
                    com.miroro.sumo.profile_service.UpdateVOIPStatusMutation.UpdateVOIPStatus.invoke(
                            reader
                    )
                }
            }
        }}

    override fun name(): OperationName {
        return OPERATION_NAME
    }

    override fun queryDocument(): String {
        return QUERY_DOCUMENT
    }

    override fun variables(): Operation.Variables {
        return this.variables
    }

    /**
     * Returns data unchanged, because the data type and the wrapped type of this operation are the
     * same class.
     */
    override fun wrapData(data: com.miroro.sumo.profile_service.UpdateVOIPStatusMutation.Data?): com.miroro.sumo.profile_service.UpdateVOIPStatusMutation.Data? {
        return data
    }

    override fun responseFieldMapper(): ResponseFieldMapper<com.miroro.sumo.profile_service.UpdateVOIPStatusMutation.Data> {
        return com.miroro.sumo.profile_service.UpdateVOIPStatusMutation.Data.Mapper()
    }

    /**
     * The shared parser builds Data through this operation's responseFieldMapper. An IOException
     * from reading the source reaches the caller.
     */
    @Throws(IOException::class)
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<com.miroro.sumo.profile_service.UpdateVOIPStatusMutation.Data> {
        return SimpleOperationResponseParser.parse(
            source,
            this,
            scalarTypeAdapters
        )
    }

    /**
     * Copies the bytes into an okio Buffer so that byte input and stream input share one parsing
     * path.
     */
    @Throws(IOException::class)
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<com.miroro.sumo.profile_service.UpdateVOIPStatusMutation.Data> {
        return this.parse(Buffer().write(byteString), scalarTypeAdapters)
    }

    /**
     * Uses the default scalar adapters, since the mutation declares no custom scalars here.
     */
    @Throws(IOException::class)
    override fun parse(source: BufferedSource): Response<com.miroro.sumo.profile_service.UpdateVOIPStatusMutation.Data> {
        return this.parse(source, ScalarTypeAdapters.DEFAULT)
    }

    @Throws(IOException::class)
    override fun parse(byteString: ByteString): Response<com.miroro.sumo.profile_service.UpdateVOIPStatusMutation.Data> {
        return this.parse(byteString, ScalarTypeAdapters.DEFAULT)
    }

    /**
     * Passing false for autoPersistQueries and true for withQueryDocument means the full query
     * text is always included in the body.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return OperationRequestBodyComposer.compose(
            this,
            false,
            true,
            scalarTypeAdapters
        )
    }

    override fun composeRequestBody(): ByteString {
        return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)
    }

    /**
     * Lets the caller choose whether to auto-persist and whether to send the query text.
     */
    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString {
        return OperationRequestBodyComposer.compose(
            this,
            autoPersistQueries,
            withQueryDocument,
            scalarTypeAdapters
        )
    }

    override fun operationId(): String {
        return OPERATION_ID
    }

    companion object {

        /**
         * Fixed string returned by operationId(); it must change together with the query document.
         */
        const val OPERATION_ID = "ceb5679aad0943493e32a998c454992729910c749c2709ec902a6d2d0ab6126c"
        /**
         * Minified once, when the companion is loaded. The escaped dollar signs stop Kotlin from
         * reading $userVOIPInput as a string template.
         */
        val QUERY_DOCUMENT = QueryDocumentMinifier.minify("mutation updateVOIPStatus(\$userVOIPInput: UserVOIPInput!) {\n  updateVOIPStatus(userVOIPInput: \$userVOIPInput) {\n    __typename\n    code\n    success\n    message\n  }\n}")
        /**
         * The name matches the one declared in QUERY_DOCUMENT.
         */
        val OPERATION_NAME = object : OperationName {
            override fun name(): String {
                return "updateVOIPStatus"
            }
        }
    }


}
