/*
 * Defines a GraphQL query operation for the Apollo client that requests one user profile, with its
 * devices and tags, for a given profile input and app identifier. The outer class holds the two
 * variables, gives Apollo the minified query text and composes the request body. Responses pass
 * through the chain of parse overloads into SimpleOperationResponseParser, which calls
 * responseFieldMapper and so Data.invoke. Data.invoke reads viewUserProfile, which in turn reads
 * each Device and Tag, each class using its own RESPONSE_FIELDS table. Each model also has a
 * marshaller that writes its fields back out through the same table indices.
 */
package com.miroro.sumo.profile_service

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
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
import com.miroro.sumo.profile_service.type.ProfileInput
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * Equality and hashCode of this data class come from profileInput and appUUID only, because
 * variables is declared in the body rather than the constructor, so two queries with the same
 * inputs compare equal.
 */
data class GetProfileQuery (
        val profileInput: ProfileInput,
        val appUUID: String
    ) : Query<GetProfileQuery.Data, GetProfileQuery.Data, Operation.Variables>  {

    @Transient private val variables: Operation.Variables = object : Operation.Variables() {
        // Writes the variables into the request JSON: profileInput is nested as an object through
        // its own marshaller, while appUUID is written as a plain string.
        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
            writer.writeObject("profileInput", profileInput.marshaller())
            writer.writeString("appUUID", appUUID)
        }

        // Returns the raw values, not marshalled, keyed by variable name; a new map is built on
        // each call.
        override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
            put("profileInput", profileInput)
            put("appUUID", appUUID)
        }
    }

    /**
     * Returns the constant OPERATION_ID; nothing in this class derives it from QUERY_DOCUMENT.
     */
    override fun operationId(): String = OPERATION_ID

    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun variables(): Operation.Variables = variables

    /**
     * Apollo's parser hands this mapper a reader positioned on the data object, and it delegates
     * to Data.invoke.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        Data.invoke(reader)
    }

    /**
     * Data is both the operation data type and the wrapped type, so no conversion takes place.
     */
    override fun wrapData(data: Data?): Data? = data

    override fun name(): OperationName = OPERATION_NAME

    /**
     * Every other parse overload ends here; SimpleOperationResponseParser reads the JSON and uses
     * responseFieldMapper for the data part. An IOException from reading the source propagates to
     * the caller.
     */
    @Throws(IOException::class)
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
            SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    /**
     * Copies the bytes into a new okio Buffer so that the BufferedSource overload can read them.
     */
    @Throws(IOException::class)
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
            parse(Buffer().write(byteString), scalarTypeAdapters)

    /**
     * ScalarTypeAdapters.DEFAULT is enough for parsing because the query selects only String, Int
     * and Boolean fields, none of them custom scalars.
     */
    @Throws(IOException::class)
    override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

    @Throws(IOException::class)
    override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

    /**
     * Passes autoPersistQueries false and withQueryDocument true, so the body carries the full
     * query text.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
            OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

    override fun composeRequestBody(): ByteString =
            OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

    /**
     * Exposes both flags to the caller; the two other overloads fix them to false and true.
     */
    override fun composeRequestBody(
            autoPersistQueries: Boolean,
            withQueryDocument: Boolean,
            scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    companion object {
        const val OPERATION_ID = "dd633d97603681cba75070fa5925510a9e19bd87b95cf6d4ef6c8a8db66e65eb"
        // Minified once, when the companion object loads; ${'$'} emits a literal dollar sign so
        // Kotlin does not treat $profileInput as string interpolation. Each field selected here
        // has a matching RESPONSE_FIELDS entry below, so adding a field means changing the query,
        // that table, the reader and the marshaller together.
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
                """
        query getProfile(${'$'}profileInput: ProfileInput!, ${'$'}appUUID: String!) {
          viewUserProfile(parameters: ${'$'}profileInput, appUUID: ${'$'}appUUID) {
            __typename
            userId
            domain
            countryCode
            siteId
            primaryJobCode
            secondaryJobCode
            payType
            devices {
              __typename
              deviceId
              deviceType
              deliveryMode
              osDeviceId
              optInInd
              isCorporateDevice
              userPreferredLang
              isVoipEnabled
            }
            tags {
              __typename
              tagName
            }
          }
        }
        """.trimIndent()
        )

        // Returned by name(); it matches the operation name declared in the query text.
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "getProfile"
        }
    }

    /**
     * Root of the response; viewUserProfile is non-null, so a null or missing profile fails in
     * invoke instead of producing a Data.
     */
    data class Data(
            val viewUserProfile: ViewUserProfile
    ) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeObject(RESPONSE_FIELDS[0], viewUserProfile.marshaller())
        }

        companion object {
            /**
             * The argument map records that the field's parameters and appUUID arguments come from
             * the variables profileInput and appUUID, not from literals; the false flag marks the
             * field as non-optional.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forObject("viewUserProfile", "viewUserProfile", mapOf("parameters" to mapOf("kind" to "Variable", "variableName" to "profileInput"), "appUUID" to mapOf("kind" to "Variable", "variableName" to "appUUID")), false, null)
            )

            /**
             * Called with a reader on the data object; reads its single field and builds Data from
             * it.
             */
            operator fun invoke(reader: ResponseReader): Data {
                // readObject yields null when the field is null, and the !! turns that into a
                // NullPointerException, so no Data is ever built without a profile.
                val viewUserProfile = reader.readObject<ViewUserProfile>(RESPONSE_FIELDS[0]) { reader ->
                    ViewUserProfile.invoke(reader)
                }!!
                return Data(viewUserProfile)
            }

            /**
             * Performs the same mapping as responseFieldMapper, offered as a factory for code that
             * needs a mapper for Data directly.
             */
            @Suppress("FunctionName")
            fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader -> invoke(reader) }
        }
    }

    /**
     * __typename defaults to "Profile" only for instances built by hand; invoke always passes the
     * value read from the response. The nullable properties mirror the true flags in
     * RESPONSE_FIELDS.
     */
    data class ViewUserProfile(
            val __typename: String = "Profile",
            val userId: String,
            val domain: String?,
            val countryCode: String?,
            val siteId: Int?,
            val primaryJobCode: String?,
            val secondaryJobCode: String?,
            val payType: String?,
            val devices: List<Device>?,
            val tags: List<Tag>?
    ) {
        /**
         * Writes each property back using the same RESPONSE_FIELDS indices that invoke reads, so
         * index i must name the same field in both places.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeString(RESPONSE_FIELDS[1], userId)
            writer.writeString(RESPONSE_FIELDS[2], domain)
            writer.writeString(RESPONSE_FIELDS[3], countryCode)
            writer.writeInt(RESPONSE_FIELDS[4], siteId)
            writer.writeString(RESPONSE_FIELDS[5], primaryJobCode)
            writer.writeString(RESPONSE_FIELDS[6], secondaryJobCode)
            writer.writeString(RESPONSE_FIELDS[7], payType)
            // A null list is passed on as null and the lambda writes no items; a non-null list
            // writes each Device through that Device's marshaller.
            writer.writeList(RESPONSE_FIELDS[8], devices) { value, listItemWriter ->
                value?.forEach { listItemWriter.writeObject(it.marshaller()) }
            }
            writer.writeList(RESPONSE_FIELDS[9], tags) { value, listItemWriter ->
                value?.forEach { listItemWriter.writeObject(it.marshaller()) }
            }
        }

        companion object {
            /**
             * The array order defines the indices used by invoke and marshaller; entries 0 and 1
             * are non-optional and match the !! reads, and the rest are optional.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("userId", "userId", null, false, null),
                    ResponseField.forString("domain", "domain", null, true, null),
                    ResponseField.forString("countryCode", "countryCode", null, true, null),
                    ResponseField.forInt("siteId", "siteId", null, true, null),
                    ResponseField.forString("primaryJobCode", "primaryJobCode", null, true, null),
                    ResponseField.forString("secondaryJobCode", "secondaryJobCode", null, true, null),
                    ResponseField.forString("payType", "payType", null, true, null),
                    ResponseField.forList("devices", "devices", null, true, null),
                    ResponseField.forList("tags", "tags", null, true, null)
            )

            /**
             * Reads the fields in table order and builds the profile; the typename read from the
             * response replaces the constructor default.
             */
            operator fun invoke(reader: ResponseReader): ViewUserProfile {
                // Required fields: a missing or null __typename or userId throws here.
                val typename = reader.readString(RESPONSE_FIELDS[0])!!
                val userId = reader.readString(RESPONSE_FIELDS[1])!!
                val domain = reader.readString(RESPONSE_FIELDS[2])
                val countryCode = reader.readString(RESPONSE_FIELDS[3])
                val siteId = reader.readInt(RESPONSE_FIELDS[4])
                val primaryJobCode = reader.readString(RESPONSE_FIELDS[5])
                val secondaryJobCode = reader.readString(RESPONSE_FIELDS[6])
                val payType = reader.readString(RESPONSE_FIELDS[7])
                // Each list element is read as a nested object through Device.invoke. The outer ?.
                // keeps a null devices list null, while map { it!! } throws on any null element:
                // devices: [null] fails, but devices: null gives null and devices: [] gives an
                // empty list.
                val devices = reader.readList<Device>(RESPONSE_FIELDS[8]) { reader ->
                    reader.readObject<Device> { reader ->
                        Device.invoke(reader)
                    }
                }?.map { it!! }
                // Handled like devices: a null tags list stays null, an empty one stays empty, and
                // a null element throws.
                val tags = reader.readList<Tag>(RESPONSE_FIELDS[9]) { reader ->
                    reader.readObject<Tag> { reader ->
                        Tag.invoke(reader)
                    }
                }?.map { it!! }
                return ViewUserProfile(
                        __typename = typename,
                        userId = userId,
                        domain = domain,
                        countryCode = countryCode,
                        siteId = siteId,
                        primaryJobCode = primaryJobCode,
                        secondaryJobCode = secondaryJobCode,
                        payType = payType,
                        devices = devices,
                        tags = tags
                )
            }

            @Suppress("FunctionName")
            fun Mapper(): ResponseFieldMapper<ViewUserProfile> = ResponseFieldMapper { reader -> invoke(reader) }
        }
    }

    /**
     * Six string fields are required and three are optional; invoke reads the required ones with
     * !!.
     */
    data class Device(
            val __typename: String = "Device",
            val deviceId: String,
            val deviceType: String,
            val deliveryMode: String,
            val osDeviceId: String,
            val optInInd: String,
            val isCorporateDevice: Boolean?,
            val userPreferredLang: String?,
            val isVoipEnabled: Boolean?
    ) {
        /**
         * Writes the fields in RESPONSE_FIELDS order, indices 0 to 8, matching the reads in
         * invoke.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeString(RESPONSE_FIELDS[1], deviceId)
            writer.writeString(RESPONSE_FIELDS[2], deviceType)
            writer.writeString(RESPONSE_FIELDS[3], deliveryMode)
            writer.writeString(RESPONSE_FIELDS[4], osDeviceId)
            writer.writeString(RESPONSE_FIELDS[5], optInInd)
            writer.writeBoolean(RESPONSE_FIELDS[6], isCorporateDevice)
            writer.writeString(RESPONSE_FIELDS[7], userPreferredLang)
            writer.writeBoolean(RESPONSE_FIELDS[8], isVoipEnabled)
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("deviceId", "deviceId", null, false, null),
                    ResponseField.forString("deviceType", "deviceType", null, false, null),
                    ResponseField.forString("deliveryMode", "deliveryMode", null, false, null),
                    ResponseField.forString("osDeviceId", "osDeviceId", null, false, null),
                    ResponseField.forString("optInInd", "optInInd", null, false, null),
                    ResponseField.forBoolean("isCorporateDevice", "isCorporateDevice", null, true, null),
                    ResponseField.forString("userPreferredLang", "userPreferredLang", null, true, null),
                    ResponseField.forBoolean("isVoipEnabled", "isVoipEnabled", null, true, null)
            )

            operator fun invoke(reader: ResponseReader): Device {
                // The reads at indices 0 to 5 are required; a null among them throws
                // NullPointerException and aborts the whole profile parse, because Device.invoke
                // runs inside ViewUserProfile.invoke.
                val typename = reader.readString(RESPONSE_FIELDS[0])!!
                val deviceId = reader.readString(RESPONSE_FIELDS[1])!!
                val deviceType = reader.readString(RESPONSE_FIELDS[2])!!
                val deliveryMode = reader.readString(RESPONSE_FIELDS[3])!!
                val osDeviceId = reader.readString(RESPONSE_FIELDS[4])!!
                val optInInd = reader.readString(RESPONSE_FIELDS[5])!!
                // Optional fields stay null when the response has them null or absent.
                val isCorporateDevice = reader.readBoolean(RESPONSE_FIELDS[6])
                val userPreferredLang = reader.readString(RESPONSE_FIELDS[7])
                val isVoipEnabled = reader.readBoolean(RESPONSE_FIELDS[8])
                return Device(
                        __typename = typename,
                        deviceId = deviceId,
                        deviceType = deviceType,
                        deliveryMode = deliveryMode,
                        osDeviceId = osDeviceId,
                        optInInd = optInInd,
                        isCorporateDevice = isCorporateDevice,
                        userPreferredLang = userPreferredLang,
                        isVoipEnabled = isVoipEnabled
                )
            }

            @Suppress("FunctionName")
            fun Mapper(): ResponseFieldMapper<Device> = ResponseFieldMapper { reader -> invoke(reader) }
        }
    }

    /**
     * Holds only a type name and a required tag name.
     */
    data class Tag(
            val __typename: String = "Tag",
            val tagName: String
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeString(RESPONSE_FIELDS[1], tagName)
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("tagName", "tagName", null, false, null)
            )

            /**
             * Both reads are required; a tag with a null tagName makes the enclosing tags list,
             * and with it the whole response, fail to parse.
             */
            operator fun invoke(reader: ResponseReader): Tag {
                val typename = reader.readString(RESPONSE_FIELDS[0])!!
                val tagName = reader.readString(RESPONSE_FIELDS[1])!!
                return Tag(
                        __typename = typename,
                        tagName = tagName
                )
            }

            @Suppress("FunctionName")
            fun Mapper(): ResponseFieldMapper<Tag> = ResponseFieldMapper { reader -> invoke(reader) }
        }
    }
}
