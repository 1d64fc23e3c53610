/*
 * Keeps two process-wide in-memory registries, active calls keyed by string id and string-id sets
 * keyed by owner id, each backed by ConcurrentHashMap for concurrent thread access.
 */
@file:JvmName("VideochamadasAtivasRepositoryKt")

package br.ufsc.bridge.pec.backend.module.videochamada.repository

import br.ufsc.bridge.pec.backend.module.videochamada.model.VideochamadaAtivaDto
import java.util.concurrent.ConcurrentHashMap

val VIDEOCHAMADAS_ATIVAS: MutableMap<String, VideochamadaAtivaDto> = ConcurrentHashMap<String, VideochamadaAtivaDto>()

val VIDEOCHAMADAS_IDS_BY_OWNER_ID: MutableMap<Long, Set<String>> = ConcurrentHashMap<Long, Set<String>>()
