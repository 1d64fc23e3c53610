package br.ufsc.bridge.pec.backend.integration

/**
 * The RNDS sending of this program (RndsService), as the legacy host program knows it.
 */
interface RndsPecService
