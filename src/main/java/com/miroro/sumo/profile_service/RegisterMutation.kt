/*
 * Builds a GraphQL register mutation that sends a profile input and a device input and receives a
 * registration result with an optional profile and its devices, in the form the Apollo runtime
 * expects. The outer class supplies the query document, operation name, id and variables, and
 * hands request body building and response parsing to Apollo's composer and parser. Parsing moves
 * down through Data, Register, Profile and Device. Each companion's invoke reads fields from a
 * ResponseReader by index into its RESPONSE_FIELDS table, and each marshaller writes them back in
 * the same order. The query text, the field tables and the constructors must list the same fields,
 * or reading and writing will not line up.
 */
package com.miroro.sumo.profile_service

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
import com.apollographql.apollo.api.internal.ResponseWriter
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.miroro.sumo.profile_service.type.DeviceInput
import com.miroro.sumo.profile_service.type.ProfileInput
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * Only profileInput and deviceInput take part in equals, hashCode and copy. Two mutations with
 * equal inputs therefore compare equal and produce the same variables and request body.
 */
data class RegisterMutation(val profileInput: ProfileInput, val deviceInput: DeviceInput) : Mutation<RegisterMutation.Data, RegisterMutation.Data, Operation.Variables> {
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // The keys must match the variable names declared in QUERY_DOCUMENT and the variable
        // references in the arguments of Data.RESPONSE_FIELDS.
        override fun valueMap(): Map<String, Any> {
            return mapOf<String, Any>("profileInput" to (profileInput), "deviceInput" to (deviceInput))
        }
        // Writes each input as a nested object through that input type's own marshaller, under the
        // same names used in valueMap.
        override fun marshaller(): InputFieldMarshaller {
            return InputFieldMarshaller({ writer: InputFieldWriter ->
                writer.writeObject("profileInput", profileInput.marshaller())
                writer.writeObject("deviceInput", deviceInput.marshaller())
            })
        }
    }

    /**
     * Returns the companion constant, so every instance reports the same id whatever its inputs.
     */
    override fun operationId(): String {
        return OPERATION_ID
    }
    override fun queryDocument(): String {
        return QUERY_DOCUMENT
    }
    override fun variables(): Operation.Variables {
        return variables
    }
    override fun name(): OperationName {
        return OPERATION_NAME
    }
    /**
     * The mapper passes the root reader to Data.invoke, which starts the descent into Register,
     * Profile and Device.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<RegisterMutation.Data> {
        return ResponseFieldMapper({ Data(it) })
    }
    /**
     * Returns data unchanged, because the mutation declares the same Data type for both its raw
     * and its wrapped result.
     */
    override fun wrapData(data: Data?): Data? {
        return data
    }
    /**
     * Delegates to SimpleOperationResponseParser, which builds Data through responseFieldMapper.
     * Read failures propagate as the declared IOException.
     */
    @Throws(IOException::class)
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<RegisterMutation.Data> {
        return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    }
    /**
     * Copies the bytes into a new okio Buffer, so the BufferedSource overload does the actual
     * parsing.
     */
    @Throws(IOException::class)
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<RegisterMutation.Data> {
        return parse(Buffer().write(byteString), scalarTypeAdapters)
    }
    /**
     * The single-argument overloads fill in ScalarTypeAdapters.DEFAULT, and the ByteString
     * overloads wrap their bytes in a Buffer. All four overloads end in the same parser call.
     */
    @Throws(IOException::class)
    override fun parse(source: BufferedSource): Response<RegisterMutation.Data> {
        return parse(source, ScalarTypeAdapters.DEFAULT)
    }
    @Throws(IOException::class)
    override fun parse(byteString: ByteString): Response<RegisterMutation.Data> {
        return parse(byteString, ScalarTypeAdapters.DEFAULT)
    }
    /**
     * autoPersistQueries is fixed to false and withQueryDocument to true, so this overload always
     * puts the full query text in the body. The three-argument overload below lets callers choose
     * otherwise.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return OperationRequestBodyComposer.compose(
            operation = this,
            autoPersistQueries = false,
            withQueryDocument = true,
            scalarTypeAdapters = scalarTypeAdapters
        )
    }
    /**
     * Uses the default adapters and the same fixed choices as the overload above.
     */
    override fun composeRequestBody(): ByteString {
        return composeRequestBody(ScalarTypeAdapters.DEFAULT)
    }
    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString {
        return OperationRequestBodyComposer.compose(
            operation = this,
            autoPersistQueries = autoPersistQueries,
            withQueryDocument = withQueryDocument,
            scalarTypeAdapters = scalarTypeAdapters
        )
    }

    /**
     * Root of the response. register is non-nullable, so invoke throws NullPointerException
     * through !! when the response has no register object.
     */
    data class Data(val register: Register) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller {
            // Writes register under field index 0, the same entry invoke reads, so a parsed Data
            // can be written back in the same shape.
            return ResponseFieldMarshaller({ writer: ResponseWriter -> writer.writeObject(RESPONSE_FIELDS.get(0), register.marshaller())
            })
        }

        companion object {
            /**
             * register's two arguments are stored as references to operation variables by name,
             * not as literal values, and those names must match valueMap's keys. The false marks
             * the field as not optional.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forObject("register", "register", mapOf<String, Any>("profileInput" to (mapOf<String, Any>("kind" to ("Variable"), "variableName" to ("profileInput"))), "deviceInput" to (mapOf<String, Any>("kind" to ("Variable"), "variableName" to ("deviceInput")))), false, null))
            operator fun invoke(reader: ResponseReader): Data {
                // readObject calls Register.invoke with a reader placed on the nested object. The
                // !! turns a null register into a NullPointerException.
                return Data(reader.readObject<Register>(RESPONSE_FIELDS.get(0), { reader -> Register.invoke(reader) })!!)
            }
            /**
             * Mapper wraps invoke in a ResponseFieldMapper object for callers that need one, and
             * adds no logic of its own.
             */
            fun Mapper(): ResponseFieldMapper<Data> {
                return object : ResponseFieldMapper<Data> {
                    override fun map(reader: ResponseReader): Data {
                        return invoke(reader)
                    }
                }
            }
        }
    }
    /**
     * The __typename default applies only when code constructs Register directly, because invoke
     * always passes the value read from the response. profile is the only nullable field.
     */
    data class Register(val __typename: String = "ProfileRegistrationResponse", val success: Boolean, val code: Int, val message: String, val profile: Profile?) {
        fun marshaller(): ResponseFieldMarshaller {
            // Writes fields in index order 0 to 4. A null profile passes a null marshaller to
            // writeObject.
            return ResponseFieldMarshaller({ writer: ResponseWriter -> writer.writeString(RESPONSE_FIELDS.get(0), __typename)
                writer.writeBoolean(RESPONSE_FIELDS.get(1), success)
                writer.writeInt(RESPONSE_FIELDS.get(2), code)
                writer.writeString(RESPONSE_FIELDS.get(3), message)
                writer.writeObject(RESPONSE_FIELDS.get(4), profile?.marshaller())
            })
        }
        companion object {
            /**
             * The index order here is shared by marshaller and invoke, so adding a field means
             * renumbering both. Only profile is marked optional, matching its nullable constructor
             * parameter.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString(
                "__typename", "__typename", null, false, null),
                ResponseField.forBoolean("success", "success", null, false, null),
                ResponseField.forInt("code", "code", null, false, null),
                ResponseField.forString("message", "message", null, false, null),
                ResponseField.forObject("profile", "profile", null, true, null)
            )
            operator fun invoke(reader: ResponseReader): Register {
                // A null __typename, success, code or message throws NullPointerException through
                // !! instead of producing a Register. profile is read through Profile.invoke and
                // may remain null.
                return Register(reader.readString(RESPONSE_FIELDS.get(0))!!, reader.readBoolean(RESPONSE_FIELDS.get(1))!!, reader.readInt(RESPONSE_FIELDS.get(2))!!, reader.readString(RESPONSE_FIELDS.get(3))!!, reader.readObject<Profile>(RESPONSE_FIELDS.get(4), { reader -> Profile.invoke(reader) }))
            }
            fun Mapper(): ResponseFieldMapper<Register> {
                return object : ResponseFieldMapper<Register> {
                    override fun map(reader: ResponseReader): Register {
                        return invoke(reader)
                    }
                }
            }
        }
    }
    /**
     * Apart from __typename, userId is the only required field. Every other field, including the
     * devices list, may be null.
     */
    data class Profile(val __typename: String = "Profile", val userId: String, val primaryJobCode: String?, val payType: String?, val secondaryJobCode: String?, val employeeType: String?, val domain: String?, val countryCode: String?, val siteId: Int?, val department: Int?, val division: Int?, val regionNbr: Int?, val devices: List<Device>?) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller({ writer -> writer.writeString(RESPONSE_FIELDS.get(0), __typename)
                writer.writeString(RESPONSE_FIELDS.get(1), userId)
                writer.writeString(RESPONSE_FIELDS.get(2), primaryJobCode)
                writer.writeString(RESPONSE_FIELDS.get(3), payType)
                writer.writeString(RESPONSE_FIELDS.get(4), secondaryJobCode)
                writer.writeString(RESPONSE_FIELDS.get(5), employeeType)
                writer.writeString(RESPONSE_FIELDS.get(6), domain)
                writer.writeString(RESPONSE_FIELDS.get(7), countryCode)
                writer.writeInt(RESPONSE_FIELDS.get(8), siteId)
                writer.writeInt(RESPONSE_FIELDS.get(9), department)
                writer.writeInt(RESPONSE_FIELDS.get(10), division)
                writer.writeInt(RESPONSE_FIELDS.get(11), regionNbr)
                // The lambda writes each Device through its own marshaller. When devices is null,
                // the ?. skips the loop.
                writer.writeList(RESPONSE_FIELDS.get(12), devices, { list, listItemWriter ->
                    list?.forEach { item ->
                        listItemWriter.writeObject(item.marshaller())
                    }
                })
            })
        }
        companion object {
            /**
             * Indexes 0 to 7 are strings, 8 to 11 are integers and 12 is the devices list. Only 0
             * and 1 are non-optional, and the order must match both marshaller and invoke.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString(
                "__typename", "__typename", null, false, null),
                ResponseField.forString("userId", "userId", null, false, null),
                ResponseField.forString("primaryJobCode", "primaryJobCode", null, true, null),
                ResponseField.forString("payType", "payType", null, true, null),
                ResponseField.forString("secondaryJobCode", "secondaryJobCode", null, true, null),
                ResponseField.forString("employeeType", "employeeType", null, true, null),
                ResponseField.forString("domain", "domain", null, true, null),
                ResponseField.forString("countryCode", "countryCode", null, true, null),
                ResponseField.forInt("siteId", "siteId", null, true, null),
                ResponseField.forInt("department", "department", null, true, null),
                ResponseField.forInt("division", "division", null, true, null),
                ResponseField.forInt("regionNbr", "regionNbr", null, true, null),
                ResponseField.forList("devices", "devices", null, true, null)
            )
            operator fun invoke(reader: ResponseReader): Profile {
                // Only indexes 0 and 1 are forced with !!, and the rest pass through as nullable.
                // The devices list is read item by item through Device.invoke, then map { it!! }
                // throws on any null item. So a list like [device, null] fails the whole parse,
                // while a null list stays null.
                return Profile(reader.readString(RESPONSE_FIELDS.get(0))!!, reader.readString(RESPONSE_FIELDS.get(1))!!, reader.readString(RESPONSE_FIELDS.get(2)), reader.readString(RESPONSE_FIELDS.get(3)), reader.readString(RESPONSE_FIELDS.get(4)), reader.readString(RESPONSE_FIELDS.get(5)), reader.readString(RESPONSE_FIELDS.get(6)), reader.readString(RESPONSE_FIELDS.get(7)), reader.readInt(RESPONSE_FIELDS.get(8)), reader.readInt(RESPONSE_FIELDS.get(9)), reader.readInt(RESPONSE_FIELDS.get(10)), reader.readInt(RESPONSE_FIELDS.get(11)), reader.readList<Device>(RESPONSE_FIELDS.get(12), { reader ->
                    reader.readObject<Device>({ reader -> Device.invoke(reader) })
                })?.map { it!! })
            }
            fun Mapper(): ResponseFieldMapper<Profile> {
                return object : ResponseFieldMapper<Profile> {
                    override fun map(reader: ResponseReader): Profile {
                        return invoke(reader)
                    }
                }
            }
        }
    }
    /**
     * Six string fields are required and three fields are optional. As in the other types, the
     * __typename default matters only for direct construction.
     */
    data class Device(val __typename: String = "Device", val deviceId: String, val deviceType: String, val deliveryMode: String, val osDeviceId: String, val optInInd: String, val isCorporateDevice: Boolean?, val userPreferredLang: String?, val isVoipEnabled: Boolean?) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller({ writer: ResponseWriter -> writer.writeString(RESPONSE_FIELDS.get(0), __typename)
                writer.writeString(RESPONSE_FIELDS.get(1), deviceId)
                writer.writeString(RESPONSE_FIELDS.get(2), deviceType)
                writer.writeString(RESPONSE_FIELDS.get(3), deliveryMode)
                writer.writeString(RESPONSE_FIELDS.get(4), osDeviceId)
                writer.writeString(RESPONSE_FIELDS.get(5), optInInd)
                // writeBoolean accepts the nullable Booleans as they are, so a null
                // isCorporateDevice or isVoipEnabled is passed on as null.
                writer.writeBoolean(RESPONSE_FIELDS.get(6), isCorporateDevice)
                writer.writeString(RESPONSE_FIELDS.get(7), userPreferredLang)
                writer.writeBoolean(RESPONSE_FIELDS.get(8), isVoipEnabled)
            })
        }
        companion object {
            /**
             * Indexes 0 to 5 are required and 6 to 8 optional, matching the nullable constructor
             * parameters one for one.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString(
                "__typename", "__typename", null, false, null),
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
                // The first six reads are forced with !!, so a device that lacks any of them fails
                // the parse with NullPointerException.
                return Device(reader.readString(RESPONSE_FIELDS.get(0))!!, reader.readString(RESPONSE_FIELDS.get(1))!!, reader.readString(RESPONSE_FIELDS.get(2))!!, reader.readString(RESPONSE_FIELDS.get(3))!!, reader.readString(RESPONSE_FIELDS.get(4))!!, reader.readString(RESPONSE_FIELDS.get(5))!!, reader.readBoolean(RESPONSE_FIELDS.get(6)), reader.readString(RESPONSE_FIELDS.get(7)), reader.readBoolean(RESPONSE_FIELDS.get(8)))
            }
            fun Mapper(): ResponseFieldMapper<Device> {
                return object : ResponseFieldMapper<Device> {
                    override fun map(reader: ResponseReader): Device {
                        return invoke(reader)
                    }
                }
            }
        }
    }
    companion object {
        /**
         * Returned by operationId() for every instance. It is a fixed constant and is not derived
         * from the inputs.
         */
        const val OPERATION_ID: String = "88554c7e723f294ee4224ff913132679c90766db83e78bcb04a46cd5eca4918f"
        /**
         * Returned by name(). The string matches the operation name declared in QUERY_DOCUMENT.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String {
                return "register"
            }
        }
        /**
         * The query text is minified once, when the companion is initialized. Its selection set
         * lists the same fields as the RESPONSE_FIELDS tables of Register, Profile and Device. Its
         * variable declarations mark both inputs as required, matching the non-nullable
         * constructor parameters.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("""
            mutation register(${'$'}profileInput: ProfileInput!, ${'$'}deviceInput: DeviceInput!) {
              register(profileInput: ${'$'}profileInput, deviceInput: ${'$'}deviceInput) {
                __typename
                success
                code
                message
                profile {
                  __typename
                  userId
                  primaryJobCode
                  payType
                  secondaryJobCode
                  employeeType
                  domain
                  countryCode
                  siteId
                  department
                  division
                  regionNbr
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
                }
              }
            }
        """.trimIndent())
    }
}
