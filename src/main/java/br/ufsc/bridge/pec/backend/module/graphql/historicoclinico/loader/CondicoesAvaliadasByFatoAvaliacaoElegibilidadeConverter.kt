/*
 * Turns one eligibility-assessment fact record into the list of description texts for the
 * conditions flagged on it. A single companion function, execute, reads each flag on the record's
 * condicoesAvaliadas object in a fixed sequence. For each flag it hands isTrue a block that
 * appends the matching SituacaoPresenteDbEnum description to a local list. No state is kept
 * between calls, so calls in any order or from any thread see only their own list. The output
 * order follows the sequence of checks in the code, not the declaration order of the enum.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader

import br.ufsc.bridge.pec.backend.integration.enums.SituacaoPresenteDbEnum
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.model.relatorio.FatoAvaliacaoElegibilidade
import org.springframework.stereotype.Component

@Component
class CondicoesAvaliadasByFatoAvaliacaoElegibilidadeConverter {

    /**
     * execute lives in the companion object, so callers reach it through the class name. It uses
     * nothing from the Spring-managed instance that the component annotation creates.
     */
    companion object {
        /**
         * Runs 24 independent checks, each guarded by isTrue and each adding at most one
         * description. The result therefore holds between 0 and 24 entries. For example, if only
         * the bedridden flag and the home-bound flag fire, the result is the ACAMADO description
         * followed by the DOMICILIADO description. Adding a condition means adding one more isTrue
         * block; where the block goes fixes the new entry's position in the output.
         */
        fun execute(
            fatoElegibilidade: FatoAvaliacaoElegibilidade
        ): List<String> {
            // The list is mutable because entries are appended one check at a time. It is returned
            // typed as a read-only List.
            val condicoesAvaliadas = mutableListOf<String>()
            // Every check reads through fatoElegibilidade.condicoesAvaliadas, so that object must
            // be reachable on the record before execute is called.
            fatoElegibilidade.condicoesAvaliadas.stCondicaoAcamado.isTrue {
                condicoesAvaliadas.add(SituacaoPresenteDbEnum.ACAMADO.descricao)
            }

            fatoElegibilidade.condicoesAvaliadas.stCondicaoAcompanhamentoNutricional.isTrue {
                condicoesAvaliadas.add(SituacaoPresenteDbEnum.ACOMPANHAMENTO_NUTRICIONAL.descricao)
            }

            fatoElegibilidade.condicoesAvaliadas.stCondicaoAcompanhamentoPosOperatorio.isTrue {
                condicoesAvaliadas.add(SituacaoPresenteDbEnum.ACOMPANHAMENTO_POS_OPERATORIO.descricao)
            }

            fatoElegibilidade.condicoesAvaliadas.stCondicaoAcompanhamentoPreOperatorio.isTrue {
                condicoesAvaliadas.add(SituacaoPresenteDbEnum.ACOMPANHAMENTO_PRE_OPERATORIO.descricao)
            }

            fatoElegibilidade.condicoesAvaliadas.stCondicaoAdaptacaoUsoOrteseProtese.isTrue {
                condicoesAvaliadas.add(SituacaoPresenteDbEnum.ADAPTACAO_USO_ORTESE_PROTESE.descricao)
            }

            fatoElegibilidade.condicoesAvaliadas.stCondicaoCuidadoPaliativoNaoOncologico.isTrue {
                condicoesAvaliadas.add(SituacaoPresenteDbEnum.CUIDADOS_PALIATIVOS_NAO_ONCOLOGICOS.descricao)
            }

            fatoElegibilidade.condicoesAvaliadas.stCondicaoCuidadoPaliativoOncologico.isTrue {
                condicoesAvaliadas.add(SituacaoPresenteDbEnum.CUIDADOS_PALIATIVOS_ONCOLOGICOS.descricao)
            }

            fatoElegibilidade.condicoesAvaliadas.stCondicaoDialisePeritonial.isTrue {
                condicoesAvaliadas.add(SituacaoPresenteDbEnum.DIALISE_PERITONIAL.descricao)
            }

            fatoElegibilidade.condicoesAvaliadas.stCondicaoDomiciliado.isTrue {
                condicoesAvaliadas.add(SituacaoPresenteDbEnum.DOMICILIADO.descricao)
            }

            fatoElegibilidade.condicoesAvaliadas.stCondicaoParenteral.isTrue {
                condicoesAvaliadas.add(SituacaoPresenteDbEnum.MEDICACAO_PARENTERAL.descricao)
            }

            fatoElegibilidade.condicoesAvaliadas.stCondicaoOxigenoterapiaDomiciliar.isTrue {
                condicoesAvaliadas.add(SituacaoPresenteDbEnum.OXIGENOTERAPIA_DOMICILIAR.descricao)
            }

            fatoElegibilidade.condicoesAvaliadas.stCondicaoParacentese.isTrue {
                condicoesAvaliadas.add(SituacaoPresenteDbEnum.PARACENTESE.descricao)
            }

            fatoElegibilidade.condicoesAvaliadas.stCondicaoReabilitacaoDomiciliar.isTrue {
                condicoesAvaliadas.add(SituacaoPresenteDbEnum.REABILITACAO_DOMICILIAR.descricao)
            }

            fatoElegibilidade.condicoesAvaliadas.stCondicaoSuporteVentilatorioBipap.isTrue {
                condicoesAvaliadas.add(SituacaoPresenteDbEnum.SUPORTE_VENTILATORIO_BIPAP.descricao)
            }

            // The BIPAP and CPAP flags are checked separately. A record with both set yields two
            // distinct entries, BIPAP first.
            fatoElegibilidade.condicoesAvaliadas.stCondicaoSuporteVentilatorioCpap.isTrue {
                condicoesAvaliadas.add(SituacaoPresenteDbEnum.SUPORTE_VENTILATORIO_CPAP.descricao)
            }

            fatoElegibilidade.condicoesAvaliadas.stCondicaoUlcerasFeridas.isTrue {
                condicoesAvaliadas.add(SituacaoPresenteDbEnum.ULCERAS_FERIDAS.descricao)
            }

            fatoElegibilidade.condicoesAvaliadas.stCondicaoUsoAspiradorViaAerea.isTrue {
                condicoesAvaliadas.add(SituacaoPresenteDbEnum.USO_ASPIRADOR_VIAS_AEREAS.descricao)
            }

            fatoElegibilidade.condicoesAvaliadas.stCondicaoUsoCistostomia.isTrue {
                condicoesAvaliadas.add(SituacaoPresenteDbEnum.USO_CISTOSTOMIA.descricao)
            }

            fatoElegibilidade.condicoesAvaliadas.stCondicaoUsoColostomia.isTrue {
                condicoesAvaliadas.add(SituacaoPresenteDbEnum.USO_COLOSTOMIA.descricao)
            }

            fatoElegibilidade.condicoesAvaliadas.stCondicaoUsoGastrostomia.isTrue {
                condicoesAvaliadas.add(SituacaoPresenteDbEnum.USO_GASTRONOMIA.descricao)
            }

            fatoElegibilidade.condicoesAvaliadas.stCondicaoUsoSondaNasoenteral.isTrue {
                condicoesAvaliadas.add(SituacaoPresenteDbEnum.USO_SNE.descricao)
            }

            fatoElegibilidade.condicoesAvaliadas.stCondicaoUsoSondaNasogastrica.isTrue {
                condicoesAvaliadas.add(SituacaoPresenteDbEnum.USO_SNG.descricao)
            }

            fatoElegibilidade.condicoesAvaliadas.stCondicaoUsoSondaVesicularDemora.isTrue {
                condicoesAvaliadas.add(SituacaoPresenteDbEnum.USO_SVD.descricao)
            }

            fatoElegibilidade.condicoesAvaliadas.stCondicaoUsoTraqueostomia.isTrue {
                condicoesAvaliadas.add(SituacaoPresenteDbEnum.USO_TRAQUEOSTOMIA.descricao)
            }

            // The list is returned even when no block ran, so callers get an empty list rather
            // than null when nothing is flagged.
            return condicoesAvaliadas
        }
    }
}
