/*
 * Singleton KProperty1 that delegates every member to
 * VisitasDomiciliaresDesenvolvimentoInfantilDto::dataSegundaVisita through class delegation.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.command

import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.desenvolvimentoinfantil.model.VisitasDomiciliaresDesenvolvimentoInfantilDto

import java.time.LocalDate
import kotlin.reflect.KProperty1

/**
 * Same receiver type as VisitasDomInfantilDataPrimeiraVisitaReference, but it reads
 * dataSegundaVisita, which may be null.
 */
internal object VisitasDomInfantilDataSegundaVisitaReference : KProperty1<VisitasDomiciliaresDesenvolvimentoInfantilDto, LocalDate?> by
VisitasDomiciliaresDesenvolvimentoInfantilDto::dataSegundaVisita
