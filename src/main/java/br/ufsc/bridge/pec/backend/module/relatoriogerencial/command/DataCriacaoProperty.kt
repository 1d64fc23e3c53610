/*
 * Gives RelatorioGerencialAbsenteismoDto::dataCriacao its own named singleton type, usable
 * wherever a KProperty1 is expected.
 */
package br.ufsc.bridge.pec.backend.module.relatoriogerencial.command

import br.ufsc.bridge.pec.backend.module.relatoriogerencial.model.RelatorioGerencialAbsenteismoDto
import java.util.Date
import kotlin.reflect.KProperty1

/**
 * Unlike the three String? siblings, the value type is a non-null Date, and all calls forward to
 * the reference.
 */
object DataCriacaoProperty : KProperty1<RelatorioGerencialAbsenteismoDto, Date> by RelatorioGerencialAbsenteismoDto::dataCriacao
