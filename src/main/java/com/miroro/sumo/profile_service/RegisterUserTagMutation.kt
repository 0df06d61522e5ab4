/*
 * Describes one GraphQL mutation for the Apollo client. The instance holds three input values,
 * which the Variables object turns into a request variable map and a marshaller. The
 * composeRequestBody overloads send these with the minified QUERY_DOCUMENT and OPERATION_ID. On
 * the way back, parse hands the response to SimpleOperationResponseParser, which reads it through
 * Data.Mapper and then RegisterUserTag.invoke. The result is a Data holding a RegisterUserTag with
 * success, code and message.
 */
package com.miroro.sumo.profile_service

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.miroro.sumo.profile_service.type.ProfileInput
import com.miroro.sumo.profile_service.type.TagInput
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * appUUID and profileInput are required, matching the non-null String! and ProfileInput! variables
 * in QUERY_DOCUMENT. tagInput defaults to Input.absent(), so it is left out of the request unless
 * the caller supplies it.
 */
data class RegisterUserTagMutation(
    val appUUID: String,
    val profileInput: ProfileInput,
    val tagInput: Input<List<TagInput>> = Input.absent()
) : Mutation<RegisterUserTagMutation.Data, RegisterUserTagMutation.Data, Operation.Variables> {
    override fun operationId(): String = OPERATION_ID

    override fun queryDocument(): String = QUERY_DOCUMENT

    /**
     * Data serves as both the operation data type and the wrapped type, so wrapData passes it
     * through unchanged.
     */
    override fun wrapData(data: Data?): Data? = data

    override fun responseFieldMapper(): ResponseFieldMapper<Data> = Data.Mapper()

    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
            put("appUUID", appUUID)
            put("profileInput", profileInput)
            // Input.optional(null) counts as defined, so it puts a null entry. Input.absent()
            // leaves the key out entirely.
            if (tagInput.defined) {
                put("tagInput", tagInput.value)
            }
        }

        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
            writer.writeString("appUUID", appUUID)
            writer.writeObject("profileInput", profileInput.marshaller())
            // An undefined tag input is left out; a defined null one is written as null
            if (tagInput.defined) {
                // Each TagInput is written through its own marshaller as one list item. A defined
                // null value writes a null list instead of an empty one.
                writer.writeList("tagInput", tagInput.value?.let { __tagInputValue -> InputFieldWriter.ListWriter { listItemWriter -> __tagInputValue.forEach { it -> listItemWriter.writeObject(it.marshaller()) } } })
            }
        }
    }

    override fun variables(): Operation.Variables = variables

    override fun name(): OperationName = OPERATION_NAME

    @Throws(IOException::class)
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
        SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    @Throws(IOException::class)
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
        parse(Buffer().write(byteString), scalarTypeAdapters)

    @Throws(IOException::class)
    override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

    @Throws(IOException::class)
    override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
        OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

    override fun composeRequestBody(): ByteString =
        OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    data class RegisterUserTag (
        val __typename: String = "RegisterUserTagResponse",
        val success: Boolean,

        val code: Int,

        val message: String
    ) {
        // Writes the fields back in RESPONSE_FIELDS order, using the same indices that invoke
        // reads. The two must stay aligned with the array.
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeBoolean(RESPONSE_FIELDS[1], success)
            writer.writeInt(RESPONSE_FIELDS[2], code)
            writer.writeString(RESPONSE_FIELDS[3], message)
        }

        companion object {
            /**
             * Each of the four fields is declared non-optional (the false argument). This matches
             * the non-null properties and the !! in invoke.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forBoolean("success", "success", null, false, null),
                ResponseField.forInt("code", "code", null, false, null),
                ResponseField.forString("message", "message", null, false, null)
            )
            fun Mapper(): ResponseFieldMapper<RegisterUserTag> = ResponseFieldMapper { invoke(it) }
            /**
             * A missing or null field makes the !! throw NullPointerException while parsing,
             * rather than producing a partial object.
             */
            operator fun invoke(reader: ResponseReader): RegisterUserTag = RegisterUserTag(
                reader.readString(RESPONSE_FIELDS[0])!!,
                reader.readBoolean(RESPONSE_FIELDS[1])!!,
                reader.readInt(RESPONSE_FIELDS[2])!!,
                reader.readString(RESPONSE_FIELDS[3])!!
            )
        }
    }

    data class Data(
        val registerUserTag: RegisterUserTag
    ) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeObject(RESPONSE_FIELDS[0], registerUserTag.marshaller())
        }

        companion object {
            /**
             * The argument map binds the field's server arguments to operation variables. The
             * server argument "tags" takes the variable "tagInput", the only place where the two
             * names differ.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject("registerUserTag", "registerUserTag", mapOf(
                    "appUUID" to  mapOf(
                        "kind" to  "Variable",
                        "variableName" to  "appUUID"
                    ), 
                    "profileInput" to  mapOf(
                        "kind" to  "Variable",
                        "variableName" to  "profileInput"
                    ), 
                    "tags" to  mapOf(
                            "kind" to  "Variable",
                            "variableName" to  "tagInput"
                    )), false, null)
            )
            fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { invoke(it) }
            operator fun invoke(reader: ResponseReader): Data = Data(
                reader.readObject<RegisterUserTag>(RESPONSE_FIELDS[0]) { reader -> RegisterUserTag(reader)}!!
            )
        }
    }

    companion object {
        const val OPERATION_ID: String = "2d30a08ad53969c57e9e88cb808651f751e749f41ee8148881de92dcdbeb4ae0"

        /**
         * Minified once when the companion is initialised. The argument "tags" receives $tagInput,
         * which is why the variable and argument names differ elsewhere in this class.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            "mutation registerUserTag(\$appUUID: String!, \$profileInput: ProfileInput!, \$tagInput: [TagInput!]) {\n" +
                    "  registerUserTag(appUUID: \$appUUID, profileInput: \$profileInput, tags: \$tagInput) {\n" +
                    "    __typename\n" +
                    "    success\n" +
                    "    code\n" +
                    "    message\n" +
                    "  }\n" +
                    "}"
        )

        /**
         * Returned by name(). It matches the operation name "registerUserTag" declared in
         * QUERY_DOCUMENT.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "registerUserTag"
        }
    }
}
