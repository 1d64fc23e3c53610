/*
 * Singleton KProperty1 that forwards every member to the dtUltimaVisita property reference of
 * VisitaDomiciliarConsolidadoReportDto.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.command

import br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.model.VisitaDomiciliarConsolidadoReportDto

import java.time.LocalDate
import kotlin.reflect.KProperty1

/**
 * A null LocalDate passes through get unchanged.
 */
internal object VisitaDtUltimaVisitaReference : KProperty1<VisitaDomiciliarConsolidadoReportDto, LocalDate?> by VisitaDomiciliarConsolidadoReportDto::dtUltimaVisita
