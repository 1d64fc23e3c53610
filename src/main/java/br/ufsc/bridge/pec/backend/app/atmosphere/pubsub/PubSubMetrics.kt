/*
 * Counts the live pub/sub subscriptions. Every public method re-reads all broadcasters through
 * subscriptions and aggregates the (topic, session) pairs, so two calls can see different states.
 */
package br.ufsc.bridge.pec.backend.app.atmosphere.pubsub

import br.ufsc.bridge.pec.backend.app.atmosphere.PecAtmosphereFramework
import org.atmosphere.cpr.AtmosphereResource
import org.springframework.stereotype.Component

/**
 * What the subscribers hold now, read from the framework's broadcasters: a context is one subscription (a resource on a
 * topic), a session the HTTP session that subscribed (the resource itself when it has none).
 */
@Component
class PubSubMetrics(private val atmosphere: PecAtmosphereFramework) {

    /**
     * Example: topic A is held by r1 and r2 of session s1, and topic B by r3, which has no
     * session. The sessions are s1 and r3's uuid, giving 2, and there are 3 contexts.
     */
    fun getTotalSessions(): Int = subscriptions().map { it.second }.distinct().size

    fun getTotalContexts(): Int = subscriptions().size

    /**
     * In that example, A has 1 session and 2 contexts, while B has 1 of each.
     */
    fun getSessionCountByTopic(): Map<String, Int> =
        subscriptions().groupBy({ it.first }, { it.second }).mapValues { it.value.distinct().size }

    fun getContextCountByTopic(): Map<String, Int> = subscriptions().groupingBy { it.first }.eachCount()

    /**
     * Keyed by session id (or uuid), this is how many subscriptions each one holds; in the
     * example, s1 holds 2.
     */
    fun getSessionsContextCount(): Map<String, Int> = subscriptions().groupingBy { it.second }.eachCount()

    /** (topic, session) of each subscription. */
    private fun subscriptions(): List<Pair<String, String>> =
        atmosphere.broadcasterFactory?.lookupAll().orEmpty().flatMap { broadcaster ->
            broadcaster.atmosphereResources.map { broadcaster.id to sessao(it) }
        }

    /**
     * Asking with false avoids creating an HTTP session just to count it, and the uuid keeps
     * sessionless subscriptions apart.
     */
    private fun sessao(resource: AtmosphereResource): String = resource.session(false)?.id ?: resource.uuid()
}
