/*
 * Gives RelatorioGerencialAbsenteismoDto::nomeProfissional its own named singleton type, usable
 * wherever a KProperty1 is expected.
 */
package br.ufsc.bridge.pec.backend.module.relatoriogerencial.command

import br.ufsc.bridge.pec.backend.module.relatoriogerencial.model.RelatorioGerencialAbsenteismoDto
import kotlin.reflect.KProperty1

/**
 * Every KProperty1 member, including get, forwards to the property reference, so a read can return
 * null.
 */
object NomeProfissionalProperty : KProperty1<RelatorioGerencialAbsenteismoDto, String?> by RelatorioGerencialAbsenteismoDto::nomeProfissional
