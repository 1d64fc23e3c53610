/*
 * Turns the stCondicao fields recorded on a home-care fact into a list of readable condition
 * descriptions. Each field of fatoAD.condicoesAvaliadas is checked with isTrue, and when its block
 * runs, the descricao of the matching SituacaoPresenteDbEnum entry is appended. The work sits in a
 * companion function, so callers use it without the Spring bean instance, and the component holds
 * no state.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader

import br.ufsc.bridge.pec.backend.integration.enums.SituacaoPresenteDbEnum
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.model.relatorio.atendimentodomiciliar.FatoAtendimentoDomiciliar

import org.springframework.stereotype.Component

@Component
class CondicoesAvaliadasByFatoAtendimentoDomiciliarConverter {
    companion object {
        /**
         * Checks 24 fields in a fixed order, so the output order follows this code rather than the
         * enum's declaration order. Each enum entry is added at most once. With no flag passing,
         * the result is an empty list, never null. Example: if only the acamado and domiciliado
         * flags pass, the result is [ACAMADO.descricao, DOMICILIADO.descricao], in that order.
         */
        fun execute(fatoAD: FatoAtendimentoDomiciliar): MutableList<String> {
            val condicoesAvaliadas = arrayListOf<String>()
            // The lambda passed to isTrue is the only place an entry is appended; any flag for
            // which isTrue does not run its block leaves that condition out of the list.
            fatoAD.condicoesAvaliadas.stCondicaoAcamado.isTrue {
                condicoesAvaliadas.add(SituacaoPresenteDbEnum.ACAMADO.descricao)
            }
            fatoAD.condicoesAvaliadas.stCondicaoAcompanhamentoNutricional.isTrue {
                condicoesAvaliadas.add(SituacaoPresenteDbEnum.ACOMPANHAMENTO_NUTRICIONAL.descricao)
            }
            fatoAD.condicoesAvaliadas.stCondicaoAcompanhamentoPosOperatorio.isTrue {
                condicoesAvaliadas.add(SituacaoPresenteDbEnum.ACOMPANHAMENTO_POS_OPERATORIO.descricao)
            }
            fatoAD.condicoesAvaliadas.stCondicaoAcompanhamentoPreOperatorio.isTrue {
                condicoesAvaliadas.add(SituacaoPresenteDbEnum.ACOMPANHAMENTO_PRE_OPERATORIO.descricao)
            }
            fatoAD.condicoesAvaliadas.stCondicaoAdaptacaoUsoOrteseProtese.isTrue {
                condicoesAvaliadas.add(SituacaoPresenteDbEnum.ADAPTACAO_USO_ORTESE_PROTESE.descricao)
            }
            fatoAD.condicoesAvaliadas.stCondicaoCuidadoPaliativoNaoOncologico.isTrue {
                condicoesAvaliadas.add(SituacaoPresenteDbEnum.CUIDADOS_PALIATIVOS_NAO_ONCOLOGICOS.descricao)
            }
            fatoAD.condicoesAvaliadas.stCondicaoCuidadoPaliativoOncologico.isTrue {
                condicoesAvaliadas.add(SituacaoPresenteDbEnum.CUIDADOS_PALIATIVOS_ONCOLOGICOS.descricao)
            }
            fatoAD.condicoesAvaliadas.stCondicaoDialisePeritonial.isTrue {
                condicoesAvaliadas.add(SituacaoPresenteDbEnum.DIALISE_PERITONIAL.descricao)
            }
            fatoAD.condicoesAvaliadas.stCondicaoDomiciliado.isTrue {
                condicoesAvaliadas.add(SituacaoPresenteDbEnum.DOMICILIADO.descricao)
            }
            // stCondicaoParenteral maps to MEDICACAO_PARENTERAL; the field and entry names differ
            // here, so keep this pairing when editing rather than matching by name.
            fatoAD.condicoesAvaliadas.stCondicaoParenteral.isTrue {
                condicoesAvaliadas.add(SituacaoPresenteDbEnum.MEDICACAO_PARENTERAL.descricao)
            }
            fatoAD.condicoesAvaliadas.stCondicaoOxigenoterapiaDomiciliar.isTrue {
                condicoesAvaliadas.add(SituacaoPresenteDbEnum.OXIGENOTERAPIA_DOMICILIAR.descricao)
            }
            fatoAD.condicoesAvaliadas.stCondicaoParacentese.isTrue {
                condicoesAvaliadas.add(SituacaoPresenteDbEnum.PARACENTESE.descricao)
            }
            fatoAD.condicoesAvaliadas.stCondicaoReabilitacaoDomiciliar.isTrue {
                condicoesAvaliadas.add(SituacaoPresenteDbEnum.REABILITACAO_DOMICILIAR.descricao)
            }
            fatoAD.condicoesAvaliadas.stCondicaoSuporteVentilatorioBipap.isTrue {
                condicoesAvaliadas.add(SituacaoPresenteDbEnum.SUPORTE_VENTILATORIO_BIPAP.descricao)
            }
            fatoAD.condicoesAvaliadas.stCondicaoSuporteVentilatorioCpap.isTrue {
                condicoesAvaliadas.add(SituacaoPresenteDbEnum.SUPORTE_VENTILATORIO_CPAP.descricao)
            }
            fatoAD.condicoesAvaliadas.stCondicaoUlcerasFeridas.isTrue {
                condicoesAvaliadas.add(SituacaoPresenteDbEnum.ULCERAS_FERIDAS.descricao)
            }
            fatoAD.condicoesAvaliadas.stCondicaoUsoAspiradorViaAerea.isTrue {
                condicoesAvaliadas.add(SituacaoPresenteDbEnum.USO_ASPIRADOR_VIAS_AEREAS.descricao)
            }
            fatoAD.condicoesAvaliadas.stCondicaoUsoCistostomia.isTrue {
                condicoesAvaliadas.add(SituacaoPresenteDbEnum.USO_CISTOSTOMIA.descricao)
            }
            fatoAD.condicoesAvaliadas.stCondicaoUsoColostomia.isTrue {
                condicoesAvaliadas.add(SituacaoPresenteDbEnum.USO_COLOSTOMIA.descricao)
            }
            fatoAD.condicoesAvaliadas.stCondicaoUsoGastrostomia.isTrue {
                condicoesAvaliadas.add(SituacaoPresenteDbEnum.USO_GASTRONOMIA.descricao)
            }
            // The three sonda flags from here on map to USO_SNE, USO_SNG and USO_SVD, whose names
            // do not repeat the field names; keep these pairings when reordering or adding
            // conditions.
            fatoAD.condicoesAvaliadas.stCondicaoUsoSondaNasoenteral.isTrue {
                condicoesAvaliadas.add(SituacaoPresenteDbEnum.USO_SNE.descricao)
            }
            fatoAD.condicoesAvaliadas.stCondicaoUsoSondaNasogastrica.isTrue {
                condicoesAvaliadas.add(SituacaoPresenteDbEnum.USO_SNG.descricao)
            }
            fatoAD.condicoesAvaliadas.stCondicaoUsoSondaVesicularDemora.isTrue {
                condicoesAvaliadas.add(SituacaoPresenteDbEnum.USO_SVD.descricao)
            }
            fatoAD.condicoesAvaliadas.stCondicaoUsoTraqueostomia.isTrue {
                condicoesAvaliadas.add(SituacaoPresenteDbEnum.USO_TRAQUEOSTOMIA.descricao)
            }
            // A new list is built on every call and returned as MutableList, so a caller may
            // change it without affecting the results of later calls.
            return condicoesAvaliadas
        }
    }
}
