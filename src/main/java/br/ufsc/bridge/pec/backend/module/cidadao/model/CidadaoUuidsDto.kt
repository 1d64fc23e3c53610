package br.ufsc.bridge.pec.backend.module.cidadao.model

/**
 * The citizen's last individual form (uuidUltimaFicha) and the originating form of its chain (uuidCidadao, the last
 * form itself when that is not kept here), which a new form of the same citizen names as its origin.
 */
data class CidadaoUuidsDto(
    val uuidUltimaFicha: String?,
    val uuidCidadao: String?,
)
