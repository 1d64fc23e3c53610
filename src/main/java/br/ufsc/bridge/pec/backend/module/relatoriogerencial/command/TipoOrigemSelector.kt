/*
 * Exposes a property reference that reads the nullable tipoOrigem value from a
 * RelatorioGerencialCuidadoCompartilhadoDto.
 */
package br.ufsc.bridge.pec.backend.module.relatoriogerencial.command

import br.ufsc.bridge.pec.backend.module.relatoriogerencial.model.RelatorioGerencialCuidadoCompartilhadoDto
import kotlin.reflect.KProperty1

/**
 * Callers can read the value with get(dto) and get the property name from the reference; the value
 * may be null.
 */
internal val tipoOrigemSelector: KProperty1<RelatorioGerencialCuidadoCompartilhadoDto, String?> =
  RelatorioGerencialCuidadoCompartilhadoDto::tipoOrigem
