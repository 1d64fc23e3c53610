/*
 * Singleton KProperty1 over qtdVisitasDomiciliares of
 * VisitasDomiciliaresDesenvolvimentoInfantilDto, returning its Int.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.command

import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.desenvolvimentoinfantil.model.VisitasDomiciliaresDesenvolvimentoInfantilDto

import kotlin.reflect.KProperty1

/**
 * The property name matches VisitaQtdVisitasDomiciliaresReference, but the receiver type differs,
 * so the two are not interchangeable.
 */
internal object VisitasDomInfantilQtdVisitasDomiciliaresReference : KProperty1<VisitasDomiciliaresDesenvolvimentoInfantilDto, Int> by
VisitasDomiciliaresDesenvolvimentoInfantilDto::qtdVisitasDomiciliares
