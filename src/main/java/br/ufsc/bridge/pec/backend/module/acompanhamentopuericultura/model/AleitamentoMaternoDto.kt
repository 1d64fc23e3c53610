/*
 * Holds an id, a TipoAleitamentoMaterno and an attendance start instant; each is nullable and
 * defaults to null, so an empty instance can be built.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentopuericultura.model

import br.gov.bradebex.esus.atendimento.puericultura.TipoAleitamentoMaterno

import java.time.Instant

data class AleitamentoMaternoDto(
    val id: Long?=null,
    val tipo: TipoAleitamentoMaterno?=null,
    val dataInicioAtendimento: Instant?=null
)
