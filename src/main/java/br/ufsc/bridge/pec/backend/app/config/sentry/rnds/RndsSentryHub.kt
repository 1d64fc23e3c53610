/*
 * Keeps a separate Sentry hub for RNDS errors, apart from the global client, built lazily from the
 * sentry.rnds properties. The hub is created only when enabled (default true) and the DSN is
 * non-empty. Every event it sends first passes through RndsSentryUtils.processEvent to mask CNS
 * numbers. captureError wraps a message and tag pairs into an ERROR-level event. When no hub
 * exists, captureError does nothing and enabled returns false.
 */
package br.ufsc.bridge.pec.backend.app.config.sentry.rnds

import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.util.notNull
import io.sentry.Hub
import io.sentry.SentryEvent
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import io.sentry.protocol.Message
import org.springframework.beans.factory.annotation.Value
import org.springframework.stereotype.Component

@Component
class RndsSentryHub {
  @Value("\${sentry.rnds.enabled:#{true}}")
  private val sentryEnabled: Boolean = true

  @Value("\${sentry.rnds.dsn:}")
  private val dsn: String = ""

  // Dedicated hub, only created when enabled and a DSN is configured
  private val rndsSentryHub by
    lazy(
      initializer = {
        (sentryEnabled && dsn.isNotEmpty()).isTrue {
          // The beforeSend callback lets RndsSentryUtils rewrite each event's message before the
          // hub sends it.
          val options =
            SentryOptions().apply {
              this.dsn = this@RndsSentryHub.dsn
              beforeSend = SentryOptions.BeforeSendCallback { event, _ ->
                RndsSentryUtils.processEvent(event)
              }
            }
          Hub(options)
        }
      }
    )

  fun captureError(errorMessage: String, tags: List<Pair<String, String?>>) {
    rndsSentryHub notNull
      {
        val sentryMessage = Message().apply { message = errorMessage }
        val sentryEvent =
          SentryEvent().apply {
            message = sentryMessage
            level = SentryLevel.ERROR
            // Each pair becomes one tag, so a repeated key keeps the value that comes last.
            tags.forEach { (key, value) -> setTag(key, value) }
          }
        it.captureEvent(sentryEvent)
      }
  }

  /**
   * The first call also runs the lazy initializer, so the answer reflects the configured
   * properties.
   */
  fun enabled() = rndsSentryHub != null
}
