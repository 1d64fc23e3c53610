/*
 * Saves a history record of a group's current CPF or CNS by passing the group id, the document
 * type and the value to CidadaoGrupoHistoricoSave. The two methods differ only in which field and
 * type they send.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.service

import br.gov.bradebex.esus.model.res.CidadaoGrupo
import br.ufsc.bridge.pec.backend.module.cidadao.command.CidadaoGrupoHistoricoSave
import br.ufsc.bridge.pec.model.enums.TipoDocumentoCidadaoEnum

import org.springframework.stereotype.Service

@Service
class CidadaoGrupoHistoricoService(
    private val cidadaoGrupoHistoricoSave: CidadaoGrupoHistoricoSave,
) {
    fun saveGrupoHistoricoCpf(grupo: CidadaoGrupo) {
        cidadaoGrupoHistoricoSave.execute(grupo.id, TipoDocumentoCidadaoEnum.CPF, grupo.cpf)
    }

    fun saveGrupoHistoricoCns(grupo: CidadaoGrupo) {
        cidadaoGrupoHistoricoSave.execute(grupo.id, TipoDocumentoCidadaoEnum.CNS, grupo.cns)
    }
}
