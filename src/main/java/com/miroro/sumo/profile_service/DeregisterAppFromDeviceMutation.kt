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
import com.miroro.sumo.profile_service.type.DeregisterDeviceInput
import com.miroro.sumo.profile_service.type.ProfileInput

import okio.Buffer
import okio.BufferedSource
import okio.ByteString

data class DeregisterAppFromDeviceMutation(
  val profileInput: ProfileInput,
  val deregisterDeviceInput: DeregisterDeviceInput
) : Mutation<DeregisterAppFromDeviceMutation.Data, DeregisterAppFromDeviceMutation.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Keys must match the variable names declared in QUERY_DOCUMENT and in the field arguments
    // map, or the server cannot bind them.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
          put("profileInput", profileInput)
          put("deregisterDeviceInput", deregisterDeviceInput)
        }

    // Both inputs are written as nested objects through their own marshallers, matching the
    // non-null ProfileInput! and DeregisterDeviceInput! declarations.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
          writer.writeObject("profileInput", profileInput.marshaller())
          writer.writeObject("deregisterDeviceInput", deregisterDeviceInput.marshaller())
        }
  }

  override fun responseFieldMapper(): ResponseFieldMapper<Data> =
      ResponseFieldMapper { responseReader ->
        Data.invoke(responseReader)
      }

  /**
   * Data and wrapped data are the same type, so the parsed result is passed through unchanged,
   * including null.
   */
  override fun wrapData(`data`: Data?): Data? = data

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Copies the bytes into a fresh Buffer so the BufferedSource overload can parse them.
   */
  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * Uses the default adapters, so any custom scalar mapping is not applied.
   */
  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Always sends the full query text and never uses persisted-query hashes, so the server needs no
   * prior knowledge of OPERATION_ID.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(
        operation = this,
        autoPersistQueries = false,
        withQueryDocument = true,
        scalarTypeAdapters = scalarTypeAdapters
      )

  override fun composeRequestBody(): ByteString =
      OperationRequestBodyComposer.compose(
        operation = this,
        autoPersistQueries = false,
        withQueryDocument = true,
        scalarTypeAdapters = ScalarTypeAdapters.DEFAULT
      )

  /**
   * Unlike the two overloads above, callers choose here whether to send the hash, the document or
   * both.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString =
      OperationRequestBodyComposer.compose(
        operation = this,
        autoPersistQueries = autoPersistQueries,
        withQueryDocument = withQueryDocument,
        scalarTypeAdapters = scalarTypeAdapters
      )

  data class Data(
    val deregisterAppFromDevice: DeregisterAppFromDevice
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
          writer.writeObject(RESPONSE_FIELDS[0],
              deregisterAppFromDevice.marshaller())
        }

    companion object {
      /**
       * Index 0 is the only entry; both marshaller() and invoke() address it by position, so
       * adding a field means keeping these indices in step.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.Companion.forObject(
          responseName = "deregisterAppFromDevice",
          fieldName = "deregisterAppFromDevice",
          arguments = mapOf(
            "profileInput" to mapOf(
              "kind" to "Variable",
              "variableName" to "profileInput"
            ),
            "deregisterDeviceInput" to mapOf(
              "kind" to "Variable",
              "variableName" to "deregisterDeviceInput"
            )
          ),
          optional = false,
          conditions = null
        )
      )

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { responseReader ->
            Data.invoke(responseReader)
          }

      fun invoke(reader: ResponseReader): Data {
        // The field is non-optional, so a null object from the reader fails at the !! rather than
        // producing Data with a missing result.
        val deregisterAppFromDevice = reader.readObject<DeregisterAppFromDevice>(RESPONSE_FIELDS[0])
          { reader ->
            DeregisterAppFromDevice.invoke(reader)
          }!!
        return Data(
            deregisterAppFromDevice = deregisterAppFromDevice
        )
      }
    }
  }

  /**
   * The default typename is only used when built in code; invoke always passes the value read from
   * the response.
   */
  data class DeregisterAppFromDevice(
    val __typename: String = "DeregisterDeviceResponse",
    val success: Boolean,
    val code: Int,
    val message: String,
    val appId: Int,
    val osDeviceId: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
          writer.writeString(RESPONSE_FIELDS[0], __typename)
          writer.writeBoolean(RESPONSE_FIELDS[1], success)
          writer.writeInt(RESPONSE_FIELDS[2], code)
          writer.writeString(RESPONSE_FIELDS[3], message)
          writer.writeInt(RESPONSE_FIELDS[4], appId)
          writer.writeString(RESPONSE_FIELDS[5], osDeviceId)
        }

    companion object {
      /**
       * The order of this array fixes the indices used by marshaller() and invoke(): 0 typename, 1
       * success, 2 code, 3 message, 4 appId, 5 osDeviceId. Reordering entries without updating
       * both silently mixes fields of the same type.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.Companion.forString(
          responseName = "__typename",
          fieldName = "__typename",
          arguments = null,
          optional = false,
          conditions = null
        ),
        ResponseField.Companion.forBoolean(
          responseName = "success",
          fieldName = "success",
          arguments = null,
          optional = false,
          conditions = null
        ),
        ResponseField.Companion.forInt(
          responseName = "code",
          fieldName = "code",
          arguments = null,
          optional = false,
          conditions = null
        ),
        ResponseField.Companion.forString(
          responseName = "message",
          fieldName = "message",
          arguments = null,
          optional = false,
          conditions = null
        ),
        ResponseField.Companion.forInt(
          responseName = "appId",
          fieldName = "appId",
          arguments = null,
          optional = false,
          conditions = null
        ),
        ResponseField.Companion.forString(
          responseName = "osDeviceId",
          fieldName = "osDeviceId",
          arguments = null,
          optional = false,
          conditions = null
        )
      )

      fun Mapper(): ResponseFieldMapper<DeregisterAppFromDevice> = ResponseFieldMapper { responseReader ->
            DeregisterAppFromDevice.invoke(responseReader)
          }

      fun invoke(reader: ResponseReader): DeregisterAppFromDevice {
        // Every field is read with !! because all six are declared non-optional; a null or missing
        // value in the response throws a NullPointerException here instead of building a partial
        // object.
        val typeName = reader.readString(RESPONSE_FIELDS[0])!!
        val success = reader.readBoolean(RESPONSE_FIELDS[1])!!
        val code = reader.readInt(RESPONSE_FIELDS[2])!!
        val message = reader.readString(RESPONSE_FIELDS[3])!!
        val appId = reader.readInt(RESPONSE_FIELDS[4])!!
        val osDeviceId = reader.readString(RESPONSE_FIELDS[5])!!
        return DeregisterAppFromDevice(
            __typename = typeName,
            success = success,
            code = code,
            message = message,
            appId = appId,
            osDeviceId = osDeviceId
        )
      }
    }
  }

  companion object {
    /**
     * Identifier sent in place of the document when persisted queries are on; it must change
     * whenever QUERY_DOCUMENT changes.
     */
    const val OPERATION_ID: String =
        "bcbd5ea8276482ca88eba0acdae5f355ce695d49744d5fa6f9cf1c568a4a71c1"

    /**
     * Minified once at class load; the selection set must list the same six fields read by
     * DeregisterAppFromDevice.invoke.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
          |mutation deregisterAppFromDevice(${'$'}profileInput: ProfileInput!, ${'$'}deregisterDeviceInput: DeregisterDeviceInput!) {
          |  deregisterAppFromDevice(profileInput: ${'$'}profileInput, deregisterDeviceInput: ${'$'}deregisterDeviceInput) {
          |    __typename
          |    success
          |    code
          |    message
          |    appId
          |    osDeviceId
          |  }
          |}
          """.trimMargin()
        )

    val OPERATION_NAME: OperationName = object : OperationName {
      // Must equal the operation name declared in QUERY_DOCUMENT.
      override fun name(): String = "deregisterAppFromDevice"
    }
  }
}
