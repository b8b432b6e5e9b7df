/*
 * Converts Gson-parsed LinkedTreeMap nodes that describe form questions and responses into
 * FormQuestionItem and FormQuestion objects. Every parser reads raw values through parseObjectCrm.
 * That helper turns whole-number doubles into integer strings and returns "0" for absent keys. The
 * parser then picks which value becomes the item's title based on the question type code. The
 * event, ouvrage, AppForm and CertiForm response parsers each turn one response map into one item;
 * the last three return null when the type code is unhandled or a value fails to parse. The
 * profile parser builds a whole FormQuestion and appends at most one answer to it. No state is
 * shared between calls, and the parsers that handle times create their own SimpleDateFormat per
 * call.
 */
package com.brirelor.controls.crm

import com.brirelor.controls.ws.main.BaseWSControlImpl
import com.brirelor.objects.FormQuestion
import com.brirelor.objects.FormQuestionItem
import com.google.gson.internal.LinkedTreeMap
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class ParseObjectCrm {

    /**
     * All parsers are stateless companion functions, so callers use ParseObjectCrm.parseX(...)
     * without an instance, and none of them modifies the input map.
     */
    companion object {

        /**
         * Returns the map value for key as a string. A missing key and a key mapped to null both
         * give "0", so callers that need another default check containsKey first. A Double with no
         * fractional part loses its decimal part (12.0 -> "12", while 12.5 stays "12.5").
         * Everything else goes through toString, so strings pass through unchanged and a boolean
         * true becomes "true".
         */
        fun parseObjectCrm(key: String, linkedHashTreeMap: LinkedTreeMap<String, Any>): String {
            val ret: String
            val obj = linkedHashTreeMap[key]
            if (obj != null) {
                var tmp: Any? = null
                if (obj is Double) {
                    // whole-number doubles are returned without the decimal part
                    if (obj % 1.0 == 0.0) {
                        // Kotlin's Double.toLong truncates and saturates, so a whole double beyond
                        // the Long range, such as 1e20, becomes Long.MAX_VALUE instead of failing.
                        tmp = (obj as Double?)!!.toLong()
                        ret = tmp!!.toString()
                    } else ret = obj.toString()
                } else ret = obj.toString()
            } else {
                ret = "0"
            }
            return ret
        }

        /**
         * Maps one event response node to a FormQuestionItem and never returns null. Each local
         * starts from a default and is overwritten only when its key is present. The type code
         * then decides which parsed value becomes the title and whether id carries the item id. An
         * unhandled type code still returns an item with id "", questionId and formId set but no
         * title assigned here.
         */
        fun parseEventResponseListQuestionFromNode(result: LinkedTreeMap<String, Any>): FormQuestionItem {
            // Used only by the "HR" branch; SimpleDateFormat interprets the time in the default
            // time zone, so the resulting millisecond value depends on the zone the code runs in.
            val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())

            // The numeric-looking defaults are "0", so a missing EventCatRespNumber still converts
            // cleanly in the truncating branch ("0" -> 0.0 -> 0 -> "0").
            var questionId: String = "0"
            var questionTypeId = ""
            var choiceText = ""
            var choiceBoolean = ""
            var choiceNumber = "0"
            var choiceLong: Long = 0
            var itemId = "0"
            var latitude = 0.0
            var longitude = 0.0
            var eventId: Long = 0

            if (result.containsKey("EventCatQuestTypeId"))
                questionTypeId = parseObjectCrm("EventCatQuestTypeId", result)
            if (result.containsKey("EventCatQuestId"))
                questionId = parseObjectCrm("EventCatQuestId", result)
            if (result.containsKey("EventCatRespText"))
                choiceText = parseObjectCrm("EventCatRespText", result)
            if (result.containsKey("EventCatRespBoolean"))
                choiceBoolean = parseObjectCrm("EventCatRespBoolean", result)
            if (result.containsKey("EventCatRespNumber"))
                choiceNumber = parseObjectCrm("EventCatRespNumber", result)
            // choiceLong holds whatever getSOAPDateLong returns for the raw date string; only the
            // "DT" branch reads it.
            if (result.containsKey("EventCatRespDate"))
                choiceLong =
                    BaseWSControlImpl.getSOAPDateLong(parseObjectCrm("EventCatRespDate", result))
            // ItemId wins over EventCatQItemId when both are present; with neither, itemId stays
            // "0".
            if (result.containsKey("ItemId"))
                itemId = parseObjectCrm("ItemId", result)
            else if (result.containsKey("EventCatQItemId"))
                itemId = parseObjectCrm("EventCatQItemId", result)

            if (result.containsKey("EventCatRespLatitude"))
                latitude = parseObjectCrm("EventCatRespLatitude", result).toDouble()
            if (result.containsKey("EventCatRespLongitude"))
                longitude = parseObjectCrm("EventCatRespLongitude", result).toDouble()
            // toLong accepts the integer string parseObjectCrm produces for whole doubles (42.0 ->
            // "42" -> 42) but throws NumberFormatException for a fractional value such as 42.5.
            if (result.containsKey("EventId"))
                eventId = parseObjectCrm("EventId", result).toLong()


            // Common fields are set before the type switch so every branch except "HR" keeps them;
            // id starts empty and only the choice-list codes replace it with itemId.
            var responseItem = FormQuestionItem()
            responseItem.id = ""
            responseItem.questionId = questionId
            responseItem.formId = eventId


            // Text codes use choiceText. Choice-list codes also set id. "DT" uses the converted
            // date. "IN"/"CE"/"PC" truncate the number toward zero ("12.7" -> "12", "-3.9" ->
            // "-3"). "DC"/"DU" keep the raw number string, and boolean codes keep the raw boolean
            // string. A non-numeric number in the truncating branch throws NumberFormatException,
            // which is not caught here.
            when (questionTypeId) {
                "TX", "TM", "VO", "RC", "QC", "BC", "SI", "AD", "UD", "SA", "DD", "UP" -> {
                    responseItem.title = choiceText
                }
                "RB", "TO", "DL", "IQ", "EE", "CR", "EM", "RI" -> {
                    responseItem.id = itemId
                    responseItem.title = choiceText
                }
                "DT" -> responseItem.title = choiceLong.toString()
                "IN", "CE", "PC" -> responseItem.title = choiceNumber.toDouble().toLong().toString()
                "DC", "DU" -> responseItem.title = choiceNumber
                "BO", "YN", "IM" -> responseItem.title = choiceBoolean
                "HR" -> try {
                    // This branch replaces the prepared item, so formId is not set on the returned
                    // object here. If parsing fails, the fresh item is returned with none of
                    // title, id or questionId assigned by this method.
                    responseItem = FormQuestionItem()
                    // A bare HH:mm pattern yields a Date on the epoch day, so d.time is the time
                    // of day in milliseconds shifted by the zone offset; under UTC, "08:30" gives
                    // 8*3600000 + 30*60000 = 30600000.
                    val d = sdf.parse(choiceText)
                    responseItem.title = d.time.toString()
                    responseItem.id = ""
                    responseItem.questionId = questionId

                } catch (ex: ParseException) {
                }

                "CO", "GP" -> {
                    responseItem.id = ""
                    // Uses Double.toString, so absent coordinates give "0.0,0.0" and 48.85 with
                    // 2.35 gives "48.85,2.35".
                    responseItem.title = "$latitude,$longitude"
                }
            }
            return responseItem
        }

        /**
         * Maps one ouvrage form response node to a FormQuestionItem that carries the section, the
         * parent-question link, the type code and the trigger flag as well as the title. Returns
         * null when the type code matches no branch. Also returns null when an "IN"/"ST"/"DU"
         * number cannot be parsed or an "HR" time fails to parse.
         */
        fun parseOvourageFormResponseListQuestionFromNode(result: LinkedTreeMap<String, Any>): FormQuestionItem? {
            val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())

            // Unlike the event parser, choiceNumber defaults to an empty string here. A missing
            // OuvrageFormRespNumber therefore makes the "IN"/"ST"/"DU" branch return null, while
            // "DC"/"CE"/"UY"/"PC" return an empty title.
            var questionId: String = "0"
            var questionChildTypeId = ""
            var choiceText = ""
            var choiceDate: Long = 0
            var choiceBoolean = ""
            var choiceNumber = ""
            var itemId = "0"
            var latitude = 0.0
            var longitude = 0.0
            var sectionId: Long = 0
            var parentQuestion: String = "0"
            var trigger = false
            var disabled = false

            var responseItem: FormQuestionItem? = null

            if (result.containsKey("OuvrageFormQuestId"))
                questionId = parseObjectCrm("OuvrageFormQuestId", result)
            if (result.containsKey("OuvrageFormQuestTypeId"))
                questionChildTypeId = parseObjectCrm("OuvrageFormQuestTypeId", result)
            if (result.containsKey("OuvrageFormRespText"))
                choiceText = parseObjectCrm("OuvrageFormRespText", result)
            if (result.containsKey("OuvrageFormRespDate"))
                choiceDate =
                    BaseWSControlImpl.getSOAPDateLong(parseObjectCrm("OuvrageFormRespDate", result))
            // Only OuvrageFormQItemId is consulted, with no ItemId fallback, so itemId stays "0"
            // when it is absent.
            if (result.containsKey("OuvrageFormQItemId"))
                itemId = parseObjectCrm("OuvrageFormQItemId", result)
            if (result.containsKey("OuvrageFormRespLatitude"))
                latitude = parseObjectCrm("OuvrageFormRespLatitude", result).toDouble()
            if (result.containsKey("OuvrageFormRespLongitude"))
                longitude = parseObjectCrm("OuvrageFormRespLongitude", result).toDouble()
            if (result.containsKey("OuvrageFormRespNumber"))
                choiceNumber = parseObjectCrm("OuvrageFormRespNumber", result)
            if (result.containsKey("OuvrageFormRespBoolean"))
                choiceBoolean = parseObjectCrm("OuvrageFormRespBoolean", result)
            // The value must be a whole number: parseObjectCrm turns 3.0 into "3" for toLong,
            // while a fractional or non-numeric value throws NumberFormatException.
            if (result.containsKey("ResponseGroupeId"))
                sectionId = parseObjectCrm("ResponseGroupeId", result).toLong()
            // The parent id becomes linkedQuestionId on every item this method builds; it is "0"
            // when absent.
            if (result.containsKey("OuvrageFormQuestIdPere"))
                parentQuestion = parseObjectCrm("OuvrageFormQuestIdPere", result)

            // Read without containsKey, so a missing key comes back as "0", which is not "true",
            // and the flag stays false. Only a JSON true or the exact string "true" sets it.
            trigger = parseObjectCrm("ResponseIsTrigger", result) == "true"

            disabled = parseObjectCrm("OuvrageFormQuestIsReadOnly", result) == "true"


            // Every branch builds a fresh item and sets id to itemId, questionId, sectionId,
            // linkedQuestionId, questionType and isTrigger; the branches differ only in where the
            // title comes from, and "EQ" uses itemId as the title too.
            when (questionChildTypeId) {
                "EQ" -> {
                    responseItem = FormQuestionItem()
                    responseItem.title = itemId
                    responseItem.id = itemId
                    responseItem.questionId = questionId
                    responseItem.sectionId = sectionId
                    responseItem.questionType = questionChildTypeId
                    responseItem.linkedQuestionId = parentQuestion
                    responseItem.isTrigger = trigger
                }
                "TX", "TM", "VO", "RC", "QC", "BC", "UD", "SA", "SI", "AD", "DD", "UP" -> {
                    responseItem = FormQuestionItem()
                    responseItem.title = choiceText
                    responseItem.id = itemId
                    responseItem.questionId = questionId
                    responseItem.sectionId = sectionId
                    responseItem.linkedQuestionId = parentQuestion
                    responseItem.questionType = questionChildTypeId
                    responseItem.isTrigger = trigger
                }
                "BO", "YN", "IM" -> {
                    responseItem = FormQuestionItem()
                    responseItem.title = choiceBoolean
                    responseItem.id = itemId
                    responseItem.questionId = questionId
                    responseItem.sectionId = sectionId
                    responseItem.linkedQuestionId = parentQuestion
                    responseItem.isTrigger = trigger
                    responseItem.questionType = questionChildTypeId
                }
                "IN", "ST", "DU" -> try {
                    responseItem = FormQuestionItem()
                    // parseDouble then toLong truncates toward zero ("7.9" -> "7"). parseDouble
                    // also rejects an empty string, which sends a missing number to the catch.
                    responseItem.title = java.lang.Double.parseDouble(choiceNumber).toLong().toString()
                    responseItem.id = itemId
                    responseItem.questionId = questionId
                    responseItem.sectionId = sectionId
                    responseItem.linkedQuestionId = parentQuestion
                    responseItem.isTrigger = trigger
                    responseItem.questionType = questionChildTypeId
                } catch (e: Exception) {
                    // Drops the partly built item so a caller receives null, not an item without a
                    // title, for an unparseable number.
                    responseItem = null
                }

                "DC", "CE", "UY", "PC" -> {
                    responseItem = FormQuestionItem()
                    responseItem.title = choiceNumber
                    responseItem.id = itemId
                    responseItem.questionId = questionId
                    responseItem.sectionId = sectionId
                    responseItem.linkedQuestionId = parentQuestion
                    responseItem.isTrigger = trigger
                    responseItem.questionType = questionChildTypeId
                }
                "RB", "TO", "DL", "IQ", "EE", "CR", "EM", "RI" -> {
                    responseItem = FormQuestionItem()
                    responseItem.id = itemId
                    responseItem.title = choiceText
                    responseItem.questionId = questionId
                    responseItem.sectionId = sectionId
                    responseItem.linkedQuestionId = parentQuestion
                    responseItem.isTrigger = trigger
                    responseItem.questionType = questionChildTypeId
                }
                "DT" -> {
                    responseItem = FormQuestionItem()
                    responseItem.id = itemId
                    responseItem.title = choiceDate.toString()
                    responseItem.questionId = questionId
                    responseItem.sectionId = sectionId
                    responseItem.linkedQuestionId = parentQuestion
                    responseItem.isTrigger = trigger
                    responseItem.questionType = questionChildTypeId
                }
                "CO", "GP" -> {
                    responseItem = FormQuestionItem()
                    responseItem.id = itemId
                    responseItem.title = "$latitude,$longitude"
                    responseItem.questionId = questionId
                    responseItem.sectionId = sectionId
                    responseItem.linkedQuestionId = parentQuestion
                    responseItem.isTrigger = trigger
                    responseItem.questionType = questionChildTypeId
                }
                "HR" -> try {
                    responseItem = FormQuestionItem()
                    // A ParseException here leaves responseItem null after the catch, unlike the
                    // event parser, which returns an empty item.
                    val d = sdf.parse(choiceText)
                    responseItem.title = d.time.toString()
                    responseItem.id = itemId
                    responseItem.questionId = questionId
                    responseItem.sectionId = sectionId
                    responseItem.linkedQuestionId = parentQuestion
                    responseItem.isTrigger = trigger
                    responseItem.questionType = questionChildTypeId
                } catch (ex: ParseException) {
                    responseItem = null
                }
            }

            return responseItem
        }

        /**
         * Maps one AppForm response node to a FormQuestionItem that holds only title, id and
         * questionId. It handles text codes, choice-list codes, "DT" and "HR". Every other code,
         * including boolean and numeric ones, returns null.
         */
        fun parseAuditFormResponseListQuestionFromNode(result: LinkedTreeMap<String, Any>): FormQuestionItem? {
            var questionId: String = "0"
            var questionTypeId = ""
            var choiceText = ""
            var choiceDate: Long = 0
            var itemId = "0"
            var responseItem: FormQuestionItem? = null

            if (result.containsKey("AppFormQuestId"))
                questionId = parseObjectCrm("AppFormQuestId", result)
            if (result.containsKey("AppFormQuestTypeId"))
                questionTypeId = parseObjectCrm("AppFormQuestTypeId", result)
            if (result.containsKey("AppFormRespText"))
                choiceText = parseObjectCrm("AppFormRespText", result)
            if (result.containsKey("AppFormRespDate"))
                choiceDate =
                    BaseWSControlImpl.getSOAPDateLong(parseObjectCrm("AppFormRespDate", result))
            // The preference order is the reverse of the event parser: AppFormQItemId first, then
            // ItemId, otherwise "0".
            if (result.containsKey("AppFormQItemId"))
                itemId = parseObjectCrm("AppFormQItemId", result)
            else if (result.containsKey("ItemId"))
                itemId = parseObjectCrm("ItemId", result)

            // "AD" is not among these text codes, so an "AD" answer returns null here, whereas the
            // event and ouvrage parsers treat it as text.
            if (questionTypeId == "TX" || questionTypeId == "TM" || questionTypeId == "VO"
                || questionTypeId == "RC" || questionTypeId == "QC" || questionTypeId == "BC"
                || questionTypeId == "SI" || questionTypeId == "UD" || questionTypeId == "SA"
                || questionTypeId == "DD" || questionTypeId == "UP"
            ) {
                responseItem = FormQuestionItem()
                responseItem.title = choiceText
                responseItem.id = ""
                responseItem.questionId = questionId
            } else if (questionTypeId == "RB" || questionTypeId == "TO" || questionTypeId == "DL"
                || questionTypeId == "IQ" || questionTypeId == "EE" || questionTypeId == "CR"
                || questionTypeId == "EM" || questionTypeId == "RI"
            ) {
                responseItem = FormQuestionItem()
                responseItem.id = itemId
                responseItem.title = choiceText
                responseItem.questionId = questionId
            } else if (questionTypeId == "DT") {
                responseItem = FormQuestionItem()
                // Only choice-list answers keep itemId; "DT" and text answers get an empty id.
                responseItem.id = ""
                responseItem.title = choiceDate.toString()
                responseItem.questionId = questionId
            } else if (questionTypeId == "HR") {
                val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
                try {
                    responseItem = FormQuestionItem()
                    val d = sdf.parse(choiceText)
                    responseItem.title = d.time.toString()
                    responseItem.id = ""
                    responseItem.questionId = questionId
                } catch (ex: ParseException) {
                    // A time that does not match HH:mm makes the whole result null, not an item
                    // without a title.
                    responseItem = null
                }

            }


            return responseItem
        }

        /**
         * Maps one CertiForm response node with the same code groups as the AppForm parser, but
         * reads every key without containsKey and relies on parseObjectCrm's "0" default. A
         * missing type code therefore becomes "0", which matches no branch and returns null.
         */
        fun parseCompaingFormResponseListQuestionFromNode(result: LinkedTreeMap<String, Any>): FormQuestionItem? {
            val questionId: String = parseObjectCrm("CertiFormQuestId", result)
            val questionTypeId = parseObjectCrm("CertiFormQuestTypeId", result)
            val choiceText = parseObjectCrm("CertiFormRespText", result)
            // The date is converted for every node, whatever the type code; with the key absent,
            // getSOAPDateLong receives "0".
            val choiceDate =
                BaseWSControlImpl.getSOAPDateLong(parseObjectCrm("CertiFormRespDate", result))
            // Falls back to ItemId when CertiFormQItemId is missing or holds an empty string.
            val itemId = if (!result.containsKey("CertiFormQItemId") || parseObjectCrm("CertiFormQItemId", result).length == 0) parseObjectCrm(
                "ItemId",
                result
            ) else parseObjectCrm("CertiFormQItemId", result)

            // Because parseObjectCrm returns "0" for a missing key, the ItemId fallback used for
            // itemId yields "0" when ItemId is absent too. The empty-length test only matches a
            // stored empty CertiFormQItemId.
            var responseItem: FormQuestionItem? = null

            // Text codes and "DT" get an empty id and choice-list codes use itemId; "HR" returns
            // null on a parse failure, and any other code returns null.
            if (questionTypeId == "TX" || questionTypeId == "TM" || questionTypeId == "VO"
                || questionTypeId == "RC" || questionTypeId == "QC" || questionTypeId == "BC"
                || questionTypeId == "SI" || questionTypeId == "UD" || questionTypeId == "SA"
                || questionTypeId == "DD" || questionTypeId == "UP"
            ) {
                responseItem = FormQuestionItem()
                responseItem.title = choiceText
                responseItem.id = ""
                responseItem.questionId = questionId
            } else if (questionTypeId == "RB" || questionTypeId == "TO" || questionTypeId == "DL"
                || questionTypeId == "IQ" || questionTypeId == "EE" || questionTypeId == "CR"
                || questionTypeId == "EM" || questionTypeId == "RI"
            ) {
                responseItem = FormQuestionItem()
                responseItem.id = itemId
                responseItem.title = choiceText
                responseItem.questionId = questionId
            } else if (questionTypeId == "DT") {
                responseItem = FormQuestionItem()
                responseItem.id = ""
                responseItem.title = choiceDate.toString()
                responseItem.questionId = questionId
            } else if (questionTypeId == "HR") {
                val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
                try {
                    responseItem = FormQuestionItem()
                    val d = sdf.parse(choiceText)
                    responseItem.title = d.time.toString()
                    responseItem.id = ""
                    responseItem.questionId = questionId
                } catch (ex: ParseException) {
                    responseItem = null
                }

            }


            return responseItem
        }

        /**
         * Builds a FormQuestion from a profile question node. It copies the question's metadata,
         * then reads the Annuaire response fields. Depending on question.type, it appends at most
         * one FormQuestionItem tagged with userId, sectionId and the parent question id. Text-like
         * types add an answer only when the text is non-empty. A number that fails to parse for
         * "IN"/"DU", or a time that fails for "HR", adds nothing, and unknown types leave answers
         * untouched.
         */
        fun parseProfileFormQuestionFromNode(userId: String, result: LinkedTreeMap<String, Any>): FormQuestion {
            val question = FormQuestion()
            val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())

            var questionId: String = "0"
            var choiceText = ""
            var choiceBoolean = ""
            var choiceNumber = "0"
            var itemId = "0"
            var latitude = 0.0
            var longitude = 0.0
            var stepId: Long = 0
            var parentQuestion: String = "0"
            var sectionId: Long = 0


            // questionId and question.id come from the same key, so any appended answer points
            // back at this question.
            questionId = if (result.containsKey("ProfileQuestId")) parseObjectCrm(
                "ProfileQuestId",
                result
            ) else "0"
            question.id = if (result.containsKey("ProfileQuestId")) parseObjectCrm(
                "ProfileQuestId",
                result
            ) else "0"
            question.type =
                if (result.containsKey("ProfileQuestTypeId")) parseObjectCrm(
                    "ProfileQuestTypeId",
                    result
                ) else ""
            question.itemIdPere =
                if (result.containsKey("ProfileQuestIdPere")) parseObjectCrm(
                    "ProfileQuestIdPere",
                    result
                ) else "0"
            // parentQuestion reads the same key as itemIdPere and becomes linkedQuestionId on the
            // appended answer.
            parentQuestion =
                if (result.containsKey("ProfileQuestIdPere")) parseObjectCrm(
                    "ProfileQuestIdPere",
                    result
                ) else "0"
            question.title =
                if (result.containsKey("ProfileQuestTitle")) parseObjectCrm(
                    "ProfileQuestTitle",
                    result
                ) else ""
            // Integer.parseInt relies on parseObjectCrm having turned a whole double such as 2.0
            // into "2"; "2.5" or text throws NumberFormatException out of this method, and
            // photoSize below follows the same rule.
            question.childType =
                if (result.containsKey("ProfileQuestChildType")) Integer.parseInt(
                    parseObjectCrm(
                        "ProfileQuestChildType",
                        result
                    )
                ) else 0
            question.file =
                if (result.containsKey("ProfileQuestFile")) parseObjectCrm(
                    "ProfileQuestFile",
                    result
                ) else ""
            question.isRequired =
                if (result.containsKey("ProfileQuestIsObli")) parseObjectCrm(
                    "ProfileQuestIsObli",
                    result
                ) else ""
            question.displayType =
                if (result.containsKey("ProfileQuestDisplay")) parseObjectCrm(
                    "ProfileQuestDisplay",
                    result
                ) else ""
            question.next =
                if (result.containsKey("ProfileQuestNext")) parseObjectCrm(
                    "ProfileQuestNext",
                    result
                ) else ""
            question.photoSize =
                if (result.containsKey("ProfileQuestPhotoSize")) Integer.parseInt(
                    parseObjectCrm(
                        "ProfileQuestPhotoSize",
                        result
                    )
                ) else 0
            question.categoryId =
                if (result.containsKey("OuvrageFormCategory")) parseObjectCrm(
                    "OuvrageFormCategory",
                    result
                ) else "0"
            question.file2 =
                if (result.containsKey("ProfileQuestPictureBack")) parseObjectCrm(
                    "ProfileQuestPictureBack",
                    result
                ) else ""
            question.colorBG =
                if (result.containsKey("ProfileQuestColorBack")) parseObjectCrm(
                    "ProfileQuestColorBack",
                    result
                ) else ""
            question.colorFill =
                if (result.containsKey("ProfileQuestColorFill")) parseObjectCrm(
                    "ProfileQuestColorFill",
                    result
                ) else ""
            question.colorText =
                if (result.containsKey("ProfileQuestColorText")) parseObjectCrm(
                    "ProfileQuestColorText",
                    result
                ) else ""
            question.order =
                if (result.containsKey("ProfileQuestOrder")) parseObjectCrm(
                    "ProfileQuestOrder",
                    result
                ) else ""
            // Read without containsKey, so a missing OuvrageFormQuestIsDate gives "0" and the flag
            // is set to false.
            question.setIsDate(parseObjectCrm(
                "OuvrageFormQuestIsDate",
                result
            ) == "true")
            question.questionFormat =
                if (result.containsKey("QuestionFormat")) parseObjectCrm(
                    "QuestionFormat",
                    result
                ) else ""
            question.questionType =
                if (result.containsKey("QuestionType")) parseObjectCrm("QuestionType", result) else ""

            question.eventLinkedQuestionId = if (result.containsKey("QuestionType"))
                parseObjectCrm("QuestionType", result).toLong()
            else
                0

            question.stepId =
                if (result.containsKey("QuestionType")) parseObjectCrm("QuestionType", result).toLong() else 0


            if (result.containsKey("AnnuaireRespText"))
                choiceText = parseObjectCrm("AnnuaireRespText", result)
            if (result.containsKey("AnnuaireRespNumber"))
                choiceNumber = parseObjectCrm("AnnuaireRespNumber", result)
            if (result.containsKey("AnnuaireRespBoolean"))
                choiceBoolean = parseObjectCrm("AnnuaireRespBoolean", result)
            if (result.containsKey("AnnuaireRespLatitude"))
                latitude = parseObjectCrm("AnnuaireRespLatitude", result).toDouble()
            if (result.containsKey("AnnuaireRespLongitude"))
                longitude = parseObjectCrm("AnnuaireRespLongitude", result).toDouble()
            // The converted AnnuaireRespDate is kept in stepId and later becomes the "DT" answer's
            // title.
            if (result.containsKey("AnnuaireRespDate"))
                stepId =
                    BaseWSControlImpl.getSOAPDateLong(parseObjectCrm("AnnuaireRespDate", result))
            if (result.containsKey("ProfileQItemId"))
                itemId = parseObjectCrm("ItemId", result)
            // As in the ouvrage parser, ResponseGroupeId must reach toLong as an integer string,
            // so 3.0 works via "3" but a fractional value throws.
            if (result.containsKey("ResponseGroupeId"))
                sectionId = parseObjectCrm("ResponseGroupeId", result).toLong()


            // Set before any answer is built; the appended answer carries the same sectionId.
            question.sectionId = sectionId

            // This text group includes "AD", unlike the AppForm and CertiForm parsers, and answers
            // are only added for non-empty choiceText, so a blank text response leaves answers
            // unchanged.
            if (question.type == "TX" || question.type == "TM" || question.type == "VO" || question.type == "RC"
                || question.type == "QC" || question.type == "BC" || question.type == "AD"
            ) {
                if (choiceText.length > 0) {
                    val responseItem = FormQuestionItem()
                    responseItem.title = choiceText
                    responseItem.id = ""
                    responseItem.userId = userId
                    responseItem.questionId = questionId
                    responseItem.sectionId = sectionId
                    responseItem.linkedQuestionId = parentQuestion
                    question.answers.add(responseItem)
                }
            } else if (question.type == "UP" || question.type == "SI" || question.type == "UD" || question.type == "SA" || question.type == "DD") {
                if (choiceText.length > 0) {
                    try {
                        val responseItem = FormQuestionItem()
                        responseItem.title = choiceText
                        responseItem.id = ""
                        responseItem.userId = userId
                        responseItem.questionId = questionId
                        responseItem.sectionId = sectionId
                        responseItem.linkedQuestionId = parentQuestion
                        question.answers.add(responseItem)
                    } catch (e: Exception) {
                    } finally {
                    }
                }
            } else if (question.type == "BO" || question.type == "YN" || question.type == "IM") {
                // Boolean answers are added even when AnnuaireRespBoolean is absent, with an empty
                // title.
                val responseItem = FormQuestionItem()
                responseItem.title = choiceBoolean
                responseItem.id = ""
                responseItem.userId = userId
                responseItem.questionId = questionId
                responseItem.sectionId = sectionId
                responseItem.linkedQuestionId = parentQuestion
                question.answers.add(responseItem)
            } else if (question.type == "IN" || question.type == "DU") {
                try {
                    val responseItem = FormQuestionItem()
                    // choiceNumber defaults to "0", so a missing number adds an answer titled "0";
                    // "12.9" becomes "12", and an unparseable value is swallowed by the catch and
                    // adds nothing.
                    responseItem.title = java.lang.Double.parseDouble(choiceNumber).toLong().toString()
                    responseItem.id = ""
                    responseItem.userId = userId
                    responseItem.questionId = questionId
                    responseItem.sectionId = sectionId
                    responseItem.linkedQuestionId = parentQuestion
                    question.answers.add(responseItem)
                } catch (e: Exception) {
                }
            } else if (question.type == "DC" || question.type == "CE" || question.type == "PC") {
                val responseItem = FormQuestionItem()
                // The raw number string is kept as is, "0" when AnnuaireRespNumber is absent.
                responseItem.title = choiceNumber
                responseItem.id = ""
                responseItem.userId = userId
                responseItem.questionId = questionId
                responseItem.sectionId = sectionId
                responseItem.linkedQuestionId = parentQuestion
                question.answers.add(responseItem)
            } else if (question.type == "DT") {
                val responseItem = FormQuestionItem()
                responseItem.id = ""
                // The title is the converted AnnuaireRespDate, or "0" when that key is absent.
                responseItem.title = stepId.toString()
                responseItem.questionId = questionId
                responseItem.userId = userId
                responseItem.sectionId = sectionId
                responseItem.linkedQuestionId = parentQuestion
                question.answers.add(responseItem)
            } else if (question.type == "CO" || question.type == "GP") {
                val responseItem = FormQuestionItem()
                responseItem.id = ""
                responseItem.title = "$latitude,$longitude"
                responseItem.questionId = questionId
                responseItem.userId = userId
                responseItem.sectionId = sectionId
                responseItem.linkedQuestionId = parentQuestion
                question.answers.add(responseItem)
            } else if (question.type == "HR") {
                try {
                    val responseItem = FormQuestionItem()
                    // The parse happens before add, so a ParseException leaves answers unchanged;
                    // under UTC, "08:30" becomes "30600000", as in the event parser.
                    val d = sdf.parse(choiceText)
                    responseItem.title = d.time.toString()
                    responseItem.id = ""
                    responseItem.userId = userId
                    responseItem.questionId = questionId
                    responseItem.sectionId = sectionId
                    responseItem.linkedQuestionId = parentQuestion
                    question.answers.add(responseItem)
                } catch (ex: ParseException) {
                }

            }
            // The question is returned even when no answer was appended, with its metadata fields
            // already filled.
            return question
        }
    }
}
