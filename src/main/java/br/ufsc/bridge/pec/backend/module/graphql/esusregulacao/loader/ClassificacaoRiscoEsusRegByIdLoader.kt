/*
 * Resolves risk classifications by id. The whole key set goes to EsusRegulacaoService in one call,
 * and the service's id-keyed map is returned unchanged, with its values allowed to be null.
 */
package br.ufsc.bridge.pec.backend.module.graphql.esusregulacao.loader

import br.ufsc.bridge.pec.backend.module.esusregulacao.service.EsusRegulacaoService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.model.esusregulacao.ClassificacaoRiscoEsusReg
import org.springframework.stereotype.Component

@Component
class ClassificacaoRiscoEsusRegByIdLoader(private val service: EsusRegulacaoService) : Loader<Long, ClassificacaoRiscoEsusReg> {
    override fun execute(keys: Set<Long>): Map<Long, ClassificacaoRiscoEsusReg?> {
        return service.getClassificacoesRiscoPecById(keys)
    }
}
