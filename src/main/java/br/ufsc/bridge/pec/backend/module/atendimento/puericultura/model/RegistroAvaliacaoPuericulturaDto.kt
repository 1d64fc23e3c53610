/*
 * Pairs one Ciap with one Cid10, both non-null and required at construction.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.puericultura.model

import br.ufsc.bridge.pec.model.ciap.Ciap
import br.ufsc.bridge.pec.model.cid10.Cid10

data class RegistroAvaliacaoPuericulturaDto(
    val ciap: Ciap,
    val cid10: Cid10
)
