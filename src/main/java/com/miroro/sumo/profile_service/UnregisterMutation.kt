/*
 * Models an "unregister" mutation that sends one LogoutInput and reads back a LogoutResponse-typed
 * result with a success flag, a code and a message. A caller builds the mutation with its input,
 * the composeRequestBody overloads turn it into a request body from the query document and the
 * variables object, and the parse overloads hand response bytes to SimpleOperationResponseParser.
 * That parser reads through responseFieldMapper into Data.invoke and then Unregister.invoke, each
 * reading by index from its own RESPONSE_FIELDS array. The marshallers walk the same arrays in
 * reverse to write the objects back out.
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
import com.miroro.sumo.profile_service.type.LogoutInput

import java.io.IOException

import okio.Buffer
import okio.BufferedSource
import okio.ByteString

data class UnregisterMutation(
  val logoutInput: LogoutInput
) : Mutation<UnregisterMutation.Data, UnregisterMutation.Data, Operation.Variables> {
  /**
   * Wraps the single unregister result, which is never null once built by invoke.
   */
  data class Data(val unregister: Unregister) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller {
        writer -> writer.writeObject(RESPONSE_FIELDS[0], unregister.marshaller())
      }
    }

    companion object {
      /**
       * The argument map tells Apollo to fill the field's logoutInput argument from the operation
       * variable of the same name, which the variables object's valueMap supplies.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("unregister", "unregister", mapOf<String, Any>("logoutInput" to mapOf<String, Any>("kind" to "Variable", "variableName" to "logoutInput")), false, null)
      )

      operator fun invoke(reader: ResponseReader): UnregisterMutation.Data {
        // If the response carries no unregister object, readObject yields null and the !! throws a
        // NullPointerException instead of building a Data with a missing result.
        val unregister = reader.readObject<UnregisterMutation.Unregister>(RESPONSE_FIELDS[0]) {
          UnregisterMutation.Unregister(it)
        }!!

        return UnregisterMutation.Data(unregister)
      }

      fun Mapper(): ResponseFieldMapper<UnregisterMutation.Data> = ResponseFieldMapper {
        UnregisterMutation.Data(it)
      }
    }
  }

  /**
   * The "LogoutResponse" default applies only when this class is built directly; invoke always
   * passes the __typename read from the response.
   */
  data class Unregister(
    val __typename: String = "LogoutResponse",
    val success: Boolean,
    val code: Int,
    val message: String
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller {
        writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeBoolean(RESPONSE_FIELDS[1], success)
        writer.writeInt(RESPONSE_FIELDS[2], code)
        writer.writeString(RESPONSE_FIELDS[3], message)
      }
    }

    companion object {
      /**
       * Index 0 to 3 in both marshaller and invoke refer to this array, so reordering entries
       * changes which field each position reads and writes.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forBoolean("success", "success", null, false, null),
        ResponseField.forInt("code", "code", null, false, null),
        ResponseField.forString("message", "message", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): UnregisterMutation.Unregister {
        // Every field is declared non-null, so a missing or null value in the response throws at
        // the matching !! and no partial Unregister is returned.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val success = reader.readBoolean(RESPONSE_FIELDS[1])!!
        val code = reader.readInt(RESPONSE_FIELDS[2])!!
        val message = reader.readString(RESPONSE_FIELDS[3])!!
        return UnregisterMutation.Unregister(__typename, success, code, message)
      }

      fun Mapper(): ResponseFieldMapper<UnregisterMutation.Unregister> = ResponseFieldMapper {
        UnregisterMutation.Unregister(it)
      }
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * This mapper is the entry point the response parser uses to build Data from a reader.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<UnregisterMutation.Data> = ResponseFieldMapper { responseReader -> Data.invoke(
      responseReader) }

  /**
   * Data is both the operation's data type and its wrapped type, so it is returned unchanged.
   */
  override fun wrapData(data: UnregisterMutation.Data?): UnregisterMutation.Data? = data

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any> {
      val result = mutableMapOf<String, Any>()
      result["logoutInput"] = logoutInput
      return result
    }

    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller {
      writer ->
      writer.writeObject("logoutInput", logoutInput.marshaller())
    }
  }

  companion object {
    const val OPERATION_ID: String = "4e5dac9be55313068791bc5fc791a0a9c08a3966bd53323c03c77817e997a44e"

    /**
     * Written as ${'$'}, the dollar sign stays a literal so the document contains $logoutInput
     * rather than a Kotlin string template; minify runs once when the companion object is
     * initialised.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        "mutation unregister(${'$'}logoutInput: LogoutInput!) {\n" +
        "  unregister(logoutInput: ${'$'}logoutInput) {\n" +
        "    __typename\n" +
        "    success\n" +
        "    code\n" +
        "    message\n" +
        "  }\n" +
        "}"
    )

    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "unregister"
    }
  }

  @Suppress("DEPRECATION")
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(
    operation = this,
    autoPersistQueries = autoPersistQueries,
    withQueryDocument = withQueryDocument,
    scalarTypeAdapters = scalarTypeAdapters
  )

  /**
   * Both shorter overloads compose with automatic persisted queries off and the query document
   * included, differing only in whether adapters are supplied or DEFAULT is used.
   */
  @Suppress("DEPRECATION")
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  @Suppress("DEPRECATION")
  override fun composeRequestBody(): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  @Suppress("DEPRECATION")
  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<UnregisterMutation.Data> =
      parse(byteString, ScalarTypeAdapters.DEFAULT)

  @Suppress("DEPRECATION")
  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<UnregisterMutation.Data> =
      parse(source, ScalarTypeAdapters.DEFAULT)

  /**
   * The ByteString is written into a fresh okio Buffer so that every parse overload ends in the
   * BufferedSource version below.
   */
  @Suppress("DEPRECATION")
  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters):
      Response<UnregisterMutation.Data> = parse(Buffer().write(byteString), scalarTypeAdapters)

  @Suppress("DEPRECATION")
  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters):
      Response<UnregisterMutation.Data> = SimpleOperationResponseParser.parse(source, this,
      scalarTypeAdapters)
}
