/*
 * Carries the latest IVCF as an optional Ivcf or FatoIvcf, identified by a fresh random UUID
 * string.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentoidoso.ivcf.model

import br.gov.bradebex.esus.model.res.ivcf.Ivcf
import br.ufsc.bridge.pec.model.relatorio.FatoIvcf
import java.util.UUID

data class UltimoIvcfDto(
    val id: String = UUID.randomUUID().toString(),
    val ivcf: Ivcf? = null,
    val fatoIvcf: FatoIvcf? = null,
)
