/*
 * Names the qtdVisitasDomiciliares property reference of VisitaDomiciliarConsolidadoReportDto as a
 * singleton KProperty1 with delegated members.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.command

import br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.model.VisitaDomiciliarConsolidadoReportDto

import kotlin.reflect.KProperty1

/**
 * The Int value type is non-null, so get always returns a number.
 */
internal object VisitaQtdVisitasDomiciliaresReference : KProperty1<VisitaDomiciliarConsolidadoReportDto, Int> by VisitaDomiciliarConsolidadoReportDto::qtdVisitasDomiciliares
