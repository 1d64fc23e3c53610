/*
 * For each ficha uuid, returns the exam names found in its Zika/microcephaly detail.
 * HistoricoDetailService is asked once per uuid, so a batch of n keys costs n detail reads rather
 * than one query.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.HistoricoDetailQueryInput
import br.ufsc.bridge.pec.backend.module.historicoclinico.service.HistoricoDetailService
import org.springframework.stereotype.Component

/**
 * Every requested uuid gets an entry, because associateWith walks the key set, not the results. A
 * missing detail maps to an empty list instead of being absent. isOrigemPec is always passed as
 * false.
 */
@Component
class ExamesRealizadosZikaByUuidLoader(
    private val historicoDetailService: HistoricoDetailService,
) : Loader<String, List<String>> {

    /**
     * The names of the exams (imaging ones first) of each Zika/microcephaly ficha, read from its detail. A ficha
     * without detail has none.
     */
    override fun execute(keys: Set<String>): Map<String, List<String>> =
        keys.associateWith { uuid ->
            historicoDetailService.getHistoricoZikaDetail(HistoricoDetailQueryInput(uuidRegistro = uuid, isOrigemPec = false))
                ?.let { detalhe -> (detalhe.examesDeImagem + detalhe.outrosExames).map { it.nome } }
                ?: emptyList()
        }
}
