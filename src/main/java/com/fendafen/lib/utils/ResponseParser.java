/*
 * Converts server JSON envelopes holding resultMsg, resultCode and resultContent into
 * ResponseResult objects, with variants for a list of beans, a list of strings, a single string
 * and a single bean, plus parseObjectArray for a bare JSON array. Each envelope parser builds the
 * result, from an optional caller-supplied subclass, and copies the code and message. It then
 * fills that subclass's extra fields by reflection through fillFields and decodes resultContent by
 * code: "400" gives an empty value, "300" returns as is, "200" decodes content, and any other code
 * leaves content unset. Null or "" input returns null, and failures in the main try become code
 * "300" with a fixed message.
 */
package com.fendafen.lib.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.fendafen.lib.bean.ResponseResult;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 自定义返回数据类型转换工具类<br>
 * 需要根据实际的返回结果类型自定义实现resultContent节点的数据类型，其他节点与系统中的ResponseResult类型相同
 */
public class ResponseParser {

    /**
     * 自定义ResponseResult转换(resultContent为json数组类型的转换行为)<br>
     * 将json数据转换为ResponseResult类型的数据<br>
     * 例如:json的java转换<br>
     * <p/>
     * <pre>
     * public class jsonClass {
     *  	private String resultMsg;<br/>
     *  	private String resultCode;<br/>
     *  	JsonBean[] resultContent;<br/>
     *  }
     * </pre>
     * <p/>
     *
     * @param json      json数据，比如从后台返回的的json数据
     * @param listClass list中元素的数据类型
     * @return ResponseResult<List> list中的数据类型为javaBean的数据类型<br>
     *         如果json为null或空字符串,则返回null，<br>
     *         如果json数据中的resultCode为300，则返回已经解析到resultMsg字符串的ResponseResult对象（resultContent为null），<br>
     *         如果json数据中的resultCode为400，则返回代表空数据的对象，<br>
     *         其他情况下返回真实的ResponseResult字软类型List数据<br>
     */
    public static final <T> ResponseResult<List<T>> parseObjectList(String json, Class<T> listClass) {
        // Passing no result subclass means fillFields does nothing and a plain ResponseResult is
        // built.
        return parseObjectList(json, listClass, null);
    }

    /**
     * 自定义返回结果类型
     *
     * @see #parseObjectList(String, Class)
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final <T> ResponseResult<List<T>> parseObjectList(String json, Class<T> listClass,
                                                         Class<? extends ResponseResult<List<T>>> resultClazz) {
        ResponseResult<List<T>> result = null;
        // Only the exact empty string returns null here; whitespace-only input goes on, fails in
        // the JSONObject constructor and comes back as a 300 result.
        if (json == null || json.equals("")) {
            return result;
        }
        try {
            JSONObject jsonObj = new JSONObject(json);
            // getString throws if either key is missing; that happens before result exists, so the
            // catch builds a plain ResponseResult.
            String resultMsg = jsonObj.getString("resultMsg").trim();
            String resultCode = jsonObj.getString("resultCode").trim();
            if (resultClazz != null) {
                // newInstance needs an accessible no-argument constructor; if it throws, result
                // stays null and the catch falls back to the base class.
                result = resultClazz.newInstance();
            } else {
                result = new ResponseResult<List<T>>();
            }
            try {
                // If setResultCode throws, the code falls back to "300", but the branches below
                // still test the original code string.
                result.setResultCode(resultCode);
            } catch (Exception e) {
                result.setResultCode("300");
                e.printStackTrace();
            }
            result.setResultMsg(resultMsg);

            // This runs before the code branches, so custom fields are filled for 400 and 300
            // replies as well.
            fillFields(result, resultClazz, jsonObj);

            // Codes are compared as trimmed strings, so " 200 " matches 200 but "200.0" matches
            // nothing.
            if (resultCode.equals("400")) {
                result.setResultContent(new ArrayList<T>());
                return result;
            } else if (resultCode.equals("300")) return result;

            // A code other than 200, 300 or 400 skips this block and leaves resultContent unset.
            if (resultCode.equals(String.valueOf(200))) {

                Gson gson = new Gson();
                List<T> resultContent = new ArrayList<T>();

                JSONArray resultArray = jsonObj.getJSONArray("resultContent");

                for (int i = 0; i < resultArray.length(); i++) {
                    // The cast throws if an element is not a JSON object, for example a number or
                    // a nested array, and that sends the whole parse to the 300 branch.
                    JSONObject listBean = (JSONObject) resultArray.opt(i);
                    // Each element is turned back into text and decoded by Gson into listClass, so
                    // bean field names are matched against the element's keys.
                    T t = gson.fromJson(listBean.toString(), listClass);
                    resultContent.add(t);
                }
                result.setResultContent(resultContent);
            }
        } catch (Exception e) {
            // result is still null here when the failure came from JSON parsing, a missing key or
            // newInstance.
            if (result == null) {
                result = new ResponseResult<List<T>>();
            }
            // This replaces the parsed code and message, so a bad resultContent on a 200 reply
            // reports 300, while custom fields already filled keep their values.
            result.setResultCode("300");
            result.setResultMsg("json数据转换为响应类数据时出现异常，无法实现转换!");
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 将json数组直接转换为ResponseResult类型的数据<br>
     *
     * @param json  json数组数据
     * @param clazz list中元素的数据类型
     * @return ResponseResult list中的数据类型为javaBean的数据类型<br>
     *         如果json为null或空字符串,则返回null，<br>
     *         如果数组为空，则resultCode为400（resultContent为null），<br>
     *         如果转换出现异常，则resultCode为300，<br>
     *         其他情况下resultCode为200，resultContent为转换后的List数据<br>
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final <T> ResponseResult<List<T>> parseObjectArray(String json, Class<T> clazz) {
        ResponseResult<List<T>> result = null;
        if (json == null || json.equals("")) {
            return result;
        }
        // The input is a top-level array rather than an envelope, and result exists before parsing
        // starts, so the catch needs no null check.
        result = new ResponseResult<List<T>>();
        try {
            Gson gson = new Gson();
            List<T> list = new ArrayList<T>();

            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject temp = (JSONObject) jsonArray.opt(i);
                T t = gson.fromJson(temp.toString(), clazz);
                list.add(t);
            }

            // An empty array [] yields code 400 with null content, whereas the 400 case of
            // parseObjectList gives an empty list.
            if (list.size() <= 0) {
                result.setResultContent(null);
                result.setResultCode("400");
                result.setResultMsg("数据返回为空!");
            } else {
                result.setResultContent(list);
                result.setResultCode("200");
                result.setResultMsg("数据返回成功!");
            }
        } catch (Exception e) {
            // setResultContent is only reached after the loop finishes, so a failure part-way
            // through sets no partial list.
            result.setResultCode("300");
            result.setResultMsg("json数据转换为响应类数据时出现异常，无法实现转换!");
            e.printStackTrace();
        }
        return result;
    }

    /**
     * List<String>转换<br>
     * resultContent数据类型变更为String型数组<br>
     * 如果json数据中的resultCode为400，则返回代表空数据的对象(即resultContent为size==0的ArrayList)，
     * 如果json为null或空字符串,则返回null，
     * 如果json数据中的resultCode为300，则返回已经解析到resultMsg字符串的ResponseResult对象（resultContent为null），
     * 其他情况下返回真实的ResponseResult类型List数据
     *
     * @param json json数据
     * @return ResponseResult
     */
    public static final ResponseResult<List<String>> parseStringList(String json) {
        // Passing no result subclass means no extra fields are filled.
        return parseStringList(json, null);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final ResponseResult<List<String>> parseStringList(String json,
                                                          Class<? extends ResponseResult<List<String>>> resultClazz) {
        ResponseResult<List<String>> result = null;
        if (json == null || json.equals("")) {
            return result;
        }
        try {
            // Follows the same steps and code rules as parseObjectList; only the decoding of
            // resultContent differs.
            JSONObject jsonObj = new JSONObject(json);
            String resultMsg = jsonObj.getString("resultMsg").trim();
            String resultCode = jsonObj.getString("resultCode").trim();
            if (resultClazz != null) {
                result = resultClazz.newInstance();
            } else {
                result = new ResponseResult<List<String>>();
            }
            try {
                result.setResultCode(resultCode);
            } catch (Exception e) {
                result.setResultCode("300");
                e.printStackTrace();
            }
            result.setResultMsg(resultMsg);

            fillFields(result, resultClazz, jsonObj);

            // For string lists the 400 case gives an empty ArrayList, not null.
            if (resultCode.equals("400")) {
                result.setResultContent(new ArrayList<String>());
                return result;
            } else if (resultCode.equals("300")) return result;

            if (resultCode.equals(String.valueOf(200))) {

                List<String> strings = new ArrayList<String>();

                JSONArray jsonArray = jsonObj.getJSONArray("resultContent");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element is read with getString; an element that cannot be read as a
                    // string fails the whole parse and yields 300.
                    strings.add(jsonArray.getString(i));
                }
                result.setResultContent(strings);
            }
        } catch (Exception e) {
            if (result == null) {
                result = new ResponseResult<List<String>>();
            }
            result.setResultCode("300");
            result.setResultMsg("json数据转换为响应类数据时出现异常，无法实现转换!");
            e.printStackTrace();
        }
        return result;
    }

    /**
     * String类型的resultContent转换<br>
     * resultContent数据类型变更为String型<br>
     * 如果json数据中的resultCode为400，则返回代表空数据的对象(即resultContent为空字符串"")，
     * 如果json为null或空字符串,则返回null，
     * 如果json数据中的resultCode为300，则返回已经解析到resultMsg字符串的ResponseResult对象（resultContent为null），
     * 其他情况下返回真实的ResponseResult类型String数据
     *
     * @param json json数据
     */
    public static final ResponseResult<String> parseStringValue(String json) {
        return parseStringValue(json, null);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final ResponseResult<String> parseStringValue(String json,
                                                     Class<? extends ResponseResult<String>> resultClazz) {
        ResponseResult<String> result = null;
        if (json == null || json.equals("")) {
            return result;
        }
        try {
            JSONObject jsonObj = new JSONObject(json);
            String resultMsg = jsonObj.getString("resultMsg").trim();
            String resultCode = jsonObj.getString("resultCode").trim();
            if (resultClazz != null) {
                result = resultClazz.newInstance();
            } else {
                result = new ResponseResult<String>();
            }
            try {
                result.setResultCode(resultCode);
            } catch (Exception e) {
                result.setResultCode("300");
                e.printStackTrace();
            }
            result.setResultMsg(resultMsg);

            fillFields(result, resultClazz, jsonObj);

            // The 400 case sets content to "", while 300 returns with content unset.
            if (resultCode.equals("400")) {
                result.setResultContent("");
                return result;
            } else if (resultCode.equals("300")) return result;

            if (resultCode.equals(String.valueOf(200))) {
                // The value is trimmed; a missing resultContent key throws here and turns a 200
                // reply into a 300 result.
                String resultContent = jsonObj.getString("resultContent").trim();
                result.setResultContent(resultContent);
            }
        } catch (Exception e) {
            if (result == null) {
                result = new ResponseResult<String>();
            }
            result.setResultCode("300");
            result.setResultMsg("json数据转换为响应类数据时出现异常，无法实现转换!");
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 自定义原型类型转换
     */
    public static final <T> ResponseResult<T> parseObject(String json, Class<T> clazz) {
        // Passing no result subclass means no extra fields are filled.
        return parseObject(json, clazz, null);
    }

    /**
     * 自定义返回解析类型
     *
     * @see #parseObject(String, Class)
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final <T> ResponseResult<T> parseObject(String json, Class<T> clazz,
                                               Class<? extends ResponseResult<T>> resultClazz) {
        ResponseResult<T> result = null;
        if (json == null || json.equals("")) {
            return result;
        }
        try {
            JSONObject jsonObj = new JSONObject(json);
            String resultMsg = jsonObj.getString("resultMsg").trim();
            String resultCode = jsonObj.getString("resultCode").trim();
            if (resultClazz != null) {
                result = resultClazz.newInstance();
            } else {
                result = new ResponseResult<T>();
            }
            try {
                result.setResultCode(resultCode);
            } catch (Exception e) {
                result.setResultCode("300");
                e.printStackTrace();
            }
            result.setResultMsg(resultMsg);

            fillFields(result, resultClazz, jsonObj);

            if (resultCode.equals("400")) {
                // For a single bean the 400 case gives null content, so only the code tells an
                // empty reply apart from a 300 reply.
                result.setResultContent(null);
                return result;
            } else if (resultCode.equals("300")) return result;

            if (resultCode.equals(String.valueOf(200))) {
                Gson gson = new Gson();
                // getJSONObject requires resultContent to be a JSON object; an array or a plain
                // string there throws and yields 300.
                T resultContent = gson.fromJson(jsonObj.getJSONObject("resultContent").toString(),
                        clazz);
                result.setResultContent(resultContent);
            }
        } catch (Exception e) {
            if (result == null) {
                result = new ResponseResult<T>();
            }
            result.setResultCode("300");
            result.setResultMsg("json数据转换为响应类数据时出现异常，无法实现转换!");
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 填充自定义字段
     *
     * @param result 响应类
     * @param clazz  响应类的类型，其声明的字段按名称从json中取值
     * @param json   json数据
     */
    private static void fillFields(ResponseResult<?> result, Class<?> clazz, JSONObject json) {
        // Any exception ends the loop at that field and is only logged, so later fields keep their
        // defaults and the result code is not changed.
        try {
            if (clazz != null) {
                // getDeclaredFields returns only fields declared on the given class itself, not
                // inherited ones; the three envelope names are skipped so the values set earlier
                // stay.
                Field[] fields = clazz.getDeclaredFields();
                for (int i = 0; i < fields.length; i++) {
                    if (fields[i].getName().equals("resultMsg")) continue;
                    if (fields[i].getName().equals("resultCode")) continue;
                    if (fields[i].getName().equals("resultContent")) continue;
                    String jsonField = fields[i].getName();
                    fields[i].setAccessible(true);
                    Class<?> fieldClass = fields[i].getType();
                    if (fieldClass == String.class) {
                        // The JSON key must equal the Java field name; a missing key throws and
                        // stops filling the remaining fields.
                        fields[i].set(result, json.getString(jsonField));
                    } else if (fieldClass == int.class) {
                        fields[i].setInt(result, json.getInt(jsonField));
                    } else if (fieldClass == float.class) {
                        // float and short are read as text and then parsed, so the text must fit
                        // the type; for example "70000" overflows short and throws
                        // NumberFormatException.
                        fields[i].setFloat(result, Float.parseFloat(json.getString(jsonField)));
                    } else if (fieldClass == double.class) {
                        fields[i].setDouble(result, json.getDouble(jsonField));
                    } else if (fieldClass == long.class) {
                        fields[i].setLong(result, json.getLong(jsonField));
                    } else if (fieldClass == short.class) {
                        fields[i].setShort(result, Short.parseShort(json.getString(jsonField)));
                    } else if (fieldClass == boolean.class) {
                        fields[i].setBoolean(result, json.getBoolean(jsonField));
                    } else {
                        // Other field types receive the raw org.json value, such as a JSONObject
                        // for a nested object, and set throws if the field type cannot hold it.
                        fields[i].set(result, json.get(jsonField));
                    }
                }
            }
        } catch (Exception e) {
            Log.e("field error", e.toString());
        }
    }
}
