/*
 * Reads nomeBairro from a value that must be an AgendaImpressaoCidadaoDto; null or other types
 * throw.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command.impressao

import br.ufsc.bridge.pec.backend.module.agenda.model.impressao.AgendaImpressaoCidadaoDto

internal object CidadaoNomeBairro {
    operator fun get(dto: Any?): Any? = (dto as AgendaImpressaoCidadaoDto).nomeBairro
}
