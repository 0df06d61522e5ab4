/*
 * Describes a single GraphQL mutation for the Apollo client that sends a user tag input and reads
 * back a result with a success flag, a code and a message. Request bodies are built by handing
 * this operation to OperationRequestBodyComposer, which uses the query document, the operation id
 * and the variables object. Every parse overload ends in SimpleOperationResponseParser, which
 * reads the response through Data.Mapper and then DeleteUserTag's reader, guided by the
 * RESPONSE_FIELDS arrays. The marshallers walk the same field arrays in the same order to write a
 * parsed result back out.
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
import com.miroro.sumo.profile_service.type.UserTagInput
import okio.BufferedSource
import okio.ByteString

/**
 * Delete the userTag
 */
data class DeleteUserTagMutation(
        val userTagInput: UserTagInput
) : Mutation<DeleteUserTagMutation.Data, DeleteUserTagMutation.Data, Operation.Variables> {
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun variables(): Operation.Variables = variables

  /**
   * The operation's data and wrapped data are the same type, so the value is returned unchanged
   * and a null input stays null.
   */
  override fun wrapData(data: DeleteUserTagMutation.Data?): DeleteUserTagMutation.Data? = data

  override fun responseFieldMapper(): ResponseFieldMapper<DeleteUserTagMutation.Data> = Data.Mapper()

  override fun name(): OperationName = OPERATION_NAME

  /**
   * The flags are fixed here: no automatic query persistence, and the full query text is always
   * included in the body.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters):
      ByteString = OperationRequestBodyComposer.compose(
      operation = this@DeleteUserTagMutation,
      autoPersistQueries = false,
      withQueryDocument = true,
      scalarTypeAdapters = scalarTypeAdapters
      )

  /**
   * Uses ScalarTypeAdapters.DEFAULT, so no custom scalar adapters apply.
   */
  override fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)

  /**
   * Same as the fixed overload, but the caller picks whether to persist queries and whether to
   * include the query text.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(
      operation = this@DeleteUserTagMutation,
      autoPersistQueries = autoPersistQueries,
      withQueryDocument = withQueryDocument,
      scalarTypeAdapters = scalarTypeAdapters
      )

  /**
   * Every other parse overload delegates here; the parser reads the response through this
   * operation's responseFieldMapper.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters):
      Response<DeleteUserTagMutation.Data> = com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source,
      this@DeleteUserTagMutation, scalarTypeAdapters)

  override fun parse(source: BufferedSource): Response<DeleteUserTagMutation.Data> =
      parse(source, ScalarTypeAdapters.DEFAULT)

  /**
   * Copies the bytes into a new okio Buffer so they can be read as a BufferedSource by the
   * overload above.
   */
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters):
      Response<DeleteUserTagMutation.Data> = parse(okio.Buffer().write(byteString),
      scalarTypeAdapters)

  override fun parse(byteString: ByteString): Response<DeleteUserTagMutation.Data> =
      parse(byteString, ScalarTypeAdapters.DEFAULT)

  data class Data(
    val deleteUserTag: DeleteUserTag
  ) : Operation.Data {
    // Writes the nested result under the single field at index 0, delegating its contents to
    // DeleteUserTag's own marshaller.
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeObject(
          RESPONSE_FIELDS[0],
          deleteUserTag.marshaller()
      )
    }

    companion object {
      /**
       * The argument map makes the server field take its userTagInput argument from the operation
       * variable of the same name, rather than from a literal value.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forObject(
              fieldName = "deleteUserTag",
              responseName = "deleteUserTag",
              arguments = mapOf<String, Any?>(
                  "userTagInput" to mapOf<String, Any?>(
                      "kind" to "Variable",
                      "variableName" to "userTagInput"
                  )
              ),
              optional = false,
              conditions = null
          )
      )

      /**
       * The non-null assertion turns a missing or null deleteUserTag in the response into a
       * NullPointerException instead of a Data object with a null result.
       */
      operator fun invoke(reader: ResponseReader): DeleteUserTagMutation.Data =
           reader.run {

          val deleteUserTag = readObject<DeleteUserTag>(
              field = RESPONSE_FIELDS[0]
          ) { DeleteUserTag(it) }!!

          DeleteUserTagMutation.Data(
              deleteUserTag = deleteUserTag
          )
      }

      fun Mapper(): ResponseFieldMapper<DeleteUserTagMutation.Data> = ResponseFieldMapper { invoke(
          it) }
    }
  }

  /**
   * The "UserTagResponse" default applies only when the object is built in code; the reader always
   * passes the __typename that came in the response.
   */
  data class DeleteUserTag(
    val __typename: String = "UserTagResponse",
    val success: Boolean,
    val code: Int,
    val message: String
  ) {
    /**
     * The write order, indices 0 to 3, matches RESPONSE_FIELDS, which the reader below also uses
     * by index.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.run {
        writeString(
            RESPONSE_FIELDS[0],
            __typename
        )
        writeBoolean(
            RESPONSE_FIELDS[1],
            success
        )
        writeInt(
            RESPONSE_FIELDS[2],
            code
        )
        writeString(
            RESPONSE_FIELDS[3],
            message
        )
      }
    }

    companion object {
      /**
       * All four fields are marked non-optional, and the index of each entry is what the
       * marshaller and the reader use to find it.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString(
              responseName = "__typename",
              fieldName = "__typename",
              arguments = null,
              optional = false,
              conditions = null
          ),
          ResponseField.forBoolean(
              responseName = "success",
              fieldName = "success",
              arguments = null,
              optional = false,
              conditions = null
          ),
          ResponseField.forInt(
              responseName = "code",
              fieldName = "code",
              arguments = null,
              optional = false,
              conditions = null
          ),
          ResponseField.forString(
              responseName = "message",
              fieldName = "message",
              arguments = null,
              optional = false,
              conditions = null
          )
      )

      /**
       * Each read is asserted non-null, so a response missing any of the four fields throws rather
       * than yielding a partial object.
       */
      operator fun invoke(reader: ResponseReader): DeleteUserTagMutation.DeleteUserTag = reader.run {
          DeleteUserTag(
          __typename = readString(
                  field = RESPONSE_FIELDS[0]
              )!!,
          success = readBoolean(
                  field = RESPONSE_FIELDS[1]
          )!!,
          code = readInt(
                  field = RESPONSE_FIELDS[2]
          )!!,
          message = readString(
                  field = RESPONSE_FIELDS[3]
          )!!
      )
    }

      fun Mapper(): ResponseFieldMapper<DeleteUserTagMutation.DeleteUserTag> =
          ResponseFieldMapper { invoke(
          it) }
    }
  }

  /**
   * Kotlin marks the backing field transient, so Java serialization skips it.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // The map holds the UserTagInput object itself under the key "userTagInput", the name declared
    // in the query document.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["userTagInput"] = this@DeleteUserTagMutation.userTagInput
    }

    // Writes the input under the same variable name, delegating its fields to UserTagInput's own
    // marshaller.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
      writer.writeObject(
          "userTagInput",
          this@DeleteUserTagMutation.userTagInput.marshaller()
      )
    }
  }

  companion object {
    const val OPERATION_ID: String =
        "420db6c5022652bad835d1c68cd77b4705bbcf31eb651fba9ef0025f7e51a6fd"

    /**
     * Built once when the class is initialised. In the raw string, ${'$'} produces a literal
     * dollar sign and trimMargin strips everything up to each "|".
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        """
      |mutation deleteUserTag(${'$'}userTagInput: UserTagInput!) {
      |  deleteUserTag(userTagInput: ${'$'}userTagInput) {
      |    __typename
      |    success
      |    code
      |    message
      |  }
      |}
      """.trimMargin()
    )

    /**
     * The name matches the operation name declared in the query document.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "deleteUserTag"
    }
  }
}
