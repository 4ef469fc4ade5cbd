/*
 * Pretty-prints a JSON string with tab indentation by scanning it one character at a time. Outside
 * string values it breaks the line after each opening bracket and comma, and before each closing
 * bracket. Inside strings every character is copied unchanged.
 */
package app.util

import logging.LogUtils

/**
 * 处理缩进
 */
fun appendIndent(sb: StringBuilder, indent: Int) {
    try {
        for (i in 0 until indent) {
            sb.append('\t')
        }
    } catch (e: Exception) {
        LogUtils.logError(LoggerFactory.getLogger(), "addIndentBlank error", e)
    }
}

/**
 * 格式化Json字符串
 */
@Suppress("LocalVariableName")
fun formatJson(jsonStr: String?): String {
    // Example: {"a":1,"b":[2]} becomes a leading newline, then "{", then tab "a":1, then tab
    // "b":[, two tabs 2, tab ], and "}". No space is added after colons.
    if (null == jsonStr || "" == jsonStr) {
        return ""
    }
    try {
        val sb = StringBuilder()
        val len: Int = jsonStr.length
        var index = 0
        var last = '\u0000'
        var temp: Char
        var indent = 0
        // Despite its name, this flag is true while the scan is inside a string value, and it then
        // suppresses all line breaks and indent changes.
        var needToNewLine = false

        sb.append('\n')
        while (index < len) {
            temp = jsonStr[index]
            if (temp == '{' || temp == '[') {
                sb.append(temp)
                if (needToNewLine.not()) {
                    sb.append('\n')
                    appendIndent(sb, ++indent)
                }
            } else if (temp == '}' || temp == ']') {
                if (needToNewLine.not()) {
                    sb.append('\n')
                    appendIndent(sb, --indent)
                }
                sb.append(temp)
            } else if (temp == ',') {
                sb.append(temp)
                if (last != '\\' && needToNewLine.not()) {
                    sb.append('\n')
                    appendIndent(sb, indent)
                }
            } else if (temp == '"') {
                // an unescaped quote enters or leaves a string value
                if (last != '\\') {
                    needToNewLine = !needToNewLine
                }
                sb.append(temp)
            } else {
                sb.append(temp)
            }
            index++
            // an escaped backslash escapes nothing after it
            last = if (last == '\\' && temp == '\\') '\u0000' else temp
        }
        return sb.toString()
    } catch (e: Exception) {
        LogUtils.logError(LoggerFactory.getLogger(), "formatJSON error", e)
    }
    return ""
}
