/*
 * Defines the event names and payload keys sent to JavaScript, and builds error payloads as
 * Bundles holding a code and a message. buildErrorArgs(exception) maps the ad error code of a
 * DfpLoadAdError through a table to codes 2 to 5, each with a fixed message. Any other exception,
 * or an unmapped code, becomes code 1 with the exception's message or a generic text.
 */
package com.melsalix.events

import android.os.Bundle
import com.melsalix.adIntegration.exceptions.DfpLoadAdError
import com.melsalix.adIntegration.exceptions.MelsalixException

object AdEvent {
  const val LOADED = "onAdLoaded"
  const val OPENED = "onAdOpened"
  const val CLOSED = "onAdClosed"
  const val IMPRESSION = "onAdImpression"
  const val CLICKED = "onAdClicked"
  const val FAILED_TO_LOAD = "onAdFailedToLoad"
  const val ERROR_CODE_KEY = "code"
  const val ERROR_MESSAGE_KEY = "message"
  const val BANNER_WIDTH_KEY = "width"
  const val BANNER_HEIGHT_KEY = "height"
  fun buildErrorArgs(errorCode: Int, message: String): Bundle {
    val args = Bundle()
    args.putInt(ERROR_CODE_KEY, errorCode)
    args.putString(ERROR_MESSAGE_KEY, message)
    return args
  }

  data class ErrorInfo(val sdkCode: Int, val message: String)

  /**
   * Keys are the values of adError.adError.code, and each code shifts up by one; for example, code
   * 2 becomes sdkCode 4 with the network message.
   */
  private val errorInfoByGamErrorCode: Map<Int, ErrorInfo> =
    mapOf(
      0 to ErrorInfo(
        2,
        "Something happened internally; for instance, an invalid response was received from the ad server."
      ),
      1 to ErrorInfo(
        3,
        "The ad request was invalid; for instance, the ad unit ID was incorrect."
      ),
      2 to ErrorInfo(
        4,
        "The ad request was unsuccessful due to network connectivity."
      ),
      3 to ErrorInfo(
        5,
        "The ad request was successful, but no ad was returned due to lack of ad inventory."
      )
    )

  private fun unknownError(exception: Exception?): ErrorInfo {
    val exceptionMessage = exception?.message
    /**
     * A null exception, a null message or a blank message such as "  " all give the generic text.
     */
    val message =
      if (exceptionMessage.isNullOrBlank()) "An unknown error occurred." else exceptionMessage
    return ErrorInfo(1, message)
  }

  private fun dfpError(adError: DfpLoadAdError): ErrorInfo {
    val errorCode: Int = adError.adError.code
    // A code outside 0 to 3 falls back to code 1 with the DfpLoadAdError's own message.
    return errorInfoByGamErrorCode[errorCode]
      ?: unknownError(adError)
  }

  fun buildErrorArgs(exception: MelsalixException?): Bundle {
    // null is not a DfpLoadAdError, so a null exception takes the unknownError branch and gets
    // code 1.
    val errorInfo = if (exception is DfpLoadAdError) {
      dfpError(exception)
    } else {
      unknownError(exception)
    }

    val args = Bundle()
    args.putInt(ERROR_CODE_KEY, errorInfo.sdkCode)
    args.putString(ERROR_MESSAGE_KEY, errorInfo.message)
    return args
  }
}
