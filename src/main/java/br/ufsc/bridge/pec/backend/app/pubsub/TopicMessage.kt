/*
 * Pairs a payload with its topic name and a creation timestamp that defaults to now.
 */
package br.ufsc.bridge.pec.backend.app.pubsub

import java.time.Instant

data class TopicMessage(val topic: String, val data: Any, val createdAt: Instant = Instant.now())
