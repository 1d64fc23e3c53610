/*
 * Replaces every run of 15 digits in a Sentry event's message with 15 asterisks, so "CNS
 * 123456789012345" becomes "CNS ***************".
 */
package br.ufsc.bridge.pec.backend.app.config.sentry.rnds

import br.ufsc.bridge.pec.backend.util.notNull
import io.sentry.SentryEvent

object RndsSentryUtils {
  /**
   * On a 16-digit run only the first 15 digits match, so the last digit stays visible.
   */
  private val CNS_REGEX = "\\d{15}".toRegex()

  private const val CNS_MASK = "***************"

  // Masks 15-digit CNS numbers in the event message
  fun processEvent(event: SentryEvent): SentryEvent {
    event.message?.message notNull { event.message?.message = it.replaceCnsWithMask() }
    return event
  }

  private fun String.replaceCnsWithMask() = replace(regex = CNS_REGEX, replacement = CNS_MASK)
}
