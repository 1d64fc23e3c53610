/*
 * Reads telefoneResidencial from a value that must be an AgendaImpressaoCidadaoDto; a null or
 * other type makes the cast throw.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command.impressao

import br.ufsc.bridge.pec.backend.module.agenda.model.impressao.AgendaImpressaoCidadaoDto

internal object CidadaoTelefoneResidencial {
    operator fun get(dto: Any?): Any? = (dto as AgendaImpressaoCidadaoDto).telefoneResidencial
}
