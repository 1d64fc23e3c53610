/*
 * Turns one clinical-history record into a list of display descriptions for the conditions
 * assessed in it. The record's tipoApresentacaoId picks which of two parallel sets of flags is
 * read: the fields ending in Fad for a home-care visit, or those ending in Fae for an eligibility
 * assessment. Each flag is passed to the isTrue helper with a block that appends the matching
 * SituacaoPresenteDbEnum description to a list built fresh for that call. The class holds no
 * state, and all the work is done by a single function in its companion object.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader

import br.ufsc.bridge.pec.backend.integration.enums.SituacaoPresenteDbEnum
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.HistoricoDto
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.TipoRegistroHistoricoClinicoEnum
import br.ufsc.bridge.pec.backend.util.isTrue
import org.springframework.stereotype.Component

/**
 * The class is registered as a Spring bean, yet its only function lives in the companion object,
 * so callers can invoke CondicoesAvaliadasByHistoricoDtoConverter.execute(dto) directly without
 * injecting an instance.
 */
@Component
class CondicoesAvaliadasByHistoricoDtoConverter {

    /**
     * Putting execute in the companion makes it a static-style call; nothing here reads or writes
     * instance fields, so each result depends only on the dto argument.
     */
    companion object {
        /**
         * Método utilizado para converter o DTO de histórico em uma lista de condições avaliadas
         */
        fun execute(dto: HistoricoDto): List<String> {
            // A new list is created on every call and returned as is, so results for different
            // records never share storage, and a caller that changes the returned list affects
            // only that call's result.
            val condicoesAvaliadas = arrayListOf<String>()

            // The two branches check the same 24 conditions in the same order and append the same
            // enum descriptions; only the source fields differ. Adding a condition means adding
            // one check in each branch, or the two record types will report different sets.
            // Example: a home-care record whose acamadoFad and traqueostomiaFad pass isTrue, with
            // no other flag passing, yields the ACAMADO description followed by the
            // USO_TRAQUEOSTOMIA description.
            if (dto.tipoApresentacaoId == TipoRegistroHistoricoClinicoEnum.ATENDIMENTO_DOMICILIAR.id) {
                // Each check is independent, so any combination of flags can hold at once and
                // every passing flag adds its own entry; the order of these calls fixes the order
                // of the descriptions in the result.
                dto.acamadoFad.isTrue {
                    condicoesAvaliadas.add(SituacaoPresenteDbEnum.ACAMADO.descricao)
                }
                dto.acompanhamentoNutricionalFad.isTrue {
                    condicoesAvaliadas.add(SituacaoPresenteDbEnum.ACOMPANHAMENTO_NUTRICIONAL.descricao)
                }
                dto.acompanhamentoPosOperatorioFad.isTrue {
                    condicoesAvaliadas.add(SituacaoPresenteDbEnum.ACOMPANHAMENTO_POS_OPERATORIO.descricao)
                }
                dto.acompanhamentoPreOperatorioFad.isTrue {
                    condicoesAvaliadas.add(SituacaoPresenteDbEnum.ACOMPANHAMENTO_PRE_OPERATORIO.descricao)
                }
                dto.adaptacaoUsoOrteseProteseFad.isTrue {
                    condicoesAvaliadas.add(SituacaoPresenteDbEnum.ADAPTACAO_USO_ORTESE_PROTESE.descricao)
                }
                dto.cuidadoPaliativoNaoOncologicoFad.isTrue {
                    condicoesAvaliadas.add(SituacaoPresenteDbEnum.CUIDADOS_PALIATIVOS_NAO_ONCOLOGICOS.descricao)
                }
                dto.cuidadoPaliativoOncologicoFad.isTrue {
                    condicoesAvaliadas.add(SituacaoPresenteDbEnum.CUIDADOS_PALIATIVOS_ONCOLOGICOS.descricao)
                }
                dto.dialisePeritonialFad.isTrue {
                    condicoesAvaliadas.add(SituacaoPresenteDbEnum.DIALISE_PERITONIAL.descricao)
                }
                dto.domiciliadoFad.isTrue {
                    condicoesAvaliadas.add(SituacaoPresenteDbEnum.DOMICILIADO.descricao)
                }
                dto.medicacaoParenteralFad.isTrue {
                    condicoesAvaliadas.add(SituacaoPresenteDbEnum.MEDICACAO_PARENTERAL.descricao)
                }
                dto.oxigenoterapiaDomiciliarFad.isTrue {
                    condicoesAvaliadas.add(SituacaoPresenteDbEnum.OXIGENOTERAPIA_DOMICILIAR.descricao)
                }
                dto.paracenteseFad.isTrue {
                    condicoesAvaliadas.add(SituacaoPresenteDbEnum.PARACENTESE.descricao)
                }
                dto.reabilitacaoDomiciliarFad.isTrue {
                    condicoesAvaliadas.add(SituacaoPresenteDbEnum.REABILITACAO_DOMICILIAR.descricao)
                }
                dto.suporteVentilatorioBipapFad.isTrue {
                    condicoesAvaliadas.add(SituacaoPresenteDbEnum.SUPORTE_VENTILATORIO_BIPAP.descricao)
                }
                dto.suporteVentilatorioCpapFad.isTrue {
                    condicoesAvaliadas.add(SituacaoPresenteDbEnum.SUPORTE_VENTILATORIO_CPAP.descricao)
                }
                dto.ulcerasFeridasFad.isTrue {
                    condicoesAvaliadas.add(SituacaoPresenteDbEnum.ULCERAS_FERIDAS.descricao)
                }
                // From here on the checks cover devices and ostomies, whose enum constants carry
                // the USO_ prefix. The field names do not always match the constant names, for
                // example sondaNasoenteral maps to USO_SNE, so read the mapping pair by pair
                // rather than inferring it from the names.
                dto.aspiradorViaAereaFad.isTrue {
                    condicoesAvaliadas.add(SituacaoPresenteDbEnum.USO_ASPIRADOR_VIAS_AEREAS.descricao)
                }
                dto.cistostomiaFad.isTrue {
                    condicoesAvaliadas.add(SituacaoPresenteDbEnum.USO_CISTOSTOMIA.descricao)
                }
                dto.colostomiaFad.isTrue {
                    condicoesAvaliadas.add(SituacaoPresenteDbEnum.USO_COLOSTOMIA.descricao)
                }
                dto.gastrotosmiaFad.isTrue {
                    condicoesAvaliadas.add(SituacaoPresenteDbEnum.USO_GASTRONOMIA.descricao)
                }
                dto.sondaNasoenteralFad.isTrue {
                    condicoesAvaliadas.add(SituacaoPresenteDbEnum.USO_SNE.descricao)
                }
                dto.sondaNasogastricaFad.isTrue {
                    condicoesAvaliadas.add(SituacaoPresenteDbEnum.USO_SNG.descricao)
                }
                dto.sondaVesicalDemoraFad.isTrue {
                    condicoesAvaliadas.add(SituacaoPresenteDbEnum.USO_SVD.descricao)
                }
                dto.traqueostomiaFad.isTrue {
                    condicoesAvaliadas.add(SituacaoPresenteDbEnum.USO_TRAQUEOSTOMIA.descricao)
                }
            } else if (dto.tipoApresentacaoId == TipoRegistroHistoricoClinicoEnum.AVALIACAO_ELEGIBILIDADE.id) {
                // Eligibility assessments read only the Fae fields, so a record of this type
                // ignores any Fad values it carries, and home-care records likewise ignore their
                // Fae values.
                dto.acamadoFae.isTrue {
                    condicoesAvaliadas.add(SituacaoPresenteDbEnum.ACAMADO.descricao)
                }
                dto.acompanhamentoNutricionalFae.isTrue {
                    condicoesAvaliadas.add(SituacaoPresenteDbEnum.ACOMPANHAMENTO_NUTRICIONAL.descricao)
                }
                dto.acompanhamentoPosOperatorioFae.isTrue {
                    condicoesAvaliadas.add(SituacaoPresenteDbEnum.ACOMPANHAMENTO_POS_OPERATORIO.descricao)
                }
                dto.acompanhamentoPreOperatorioFae.isTrue {
                    condicoesAvaliadas.add(SituacaoPresenteDbEnum.ACOMPANHAMENTO_PRE_OPERATORIO.descricao)
                }
                dto.adaptacaoUsoOrteseProteseFae.isTrue {
                    condicoesAvaliadas.add(SituacaoPresenteDbEnum.ADAPTACAO_USO_ORTESE_PROTESE.descricao)
                }
                dto.cuidadoPaliativoNaoOncologicoFae.isTrue {
                    condicoesAvaliadas.add(SituacaoPresenteDbEnum.CUIDADOS_PALIATIVOS_NAO_ONCOLOGICOS.descricao)
                }
                dto.cuidadoPaliativoOncologicoFae.isTrue {
                    condicoesAvaliadas.add(SituacaoPresenteDbEnum.CUIDADOS_PALIATIVOS_ONCOLOGICOS.descricao)
                }
                dto.dialisePeritonialFae.isTrue {
                    condicoesAvaliadas.add(SituacaoPresenteDbEnum.DIALISE_PERITONIAL.descricao)
                }
                dto.domiciliadoFae.isTrue {
                    condicoesAvaliadas.add(SituacaoPresenteDbEnum.DOMICILIADO.descricao)
                }
                dto.medicacaoParenteralFae.isTrue {
                    condicoesAvaliadas.add(SituacaoPresenteDbEnum.MEDICACAO_PARENTERAL.descricao)
                }
                dto.oxigenoterapiaDomiciliarFae.isTrue {
                    condicoesAvaliadas.add(SituacaoPresenteDbEnum.OXIGENOTERAPIA_DOMICILIAR.descricao)
                }
                dto.paracenteseFae.isTrue {
                    condicoesAvaliadas.add(SituacaoPresenteDbEnum.PARACENTESE.descricao)
                }
                dto.reabilitacaoDomiciliarFae.isTrue {
                    condicoesAvaliadas.add(SituacaoPresenteDbEnum.REABILITACAO_DOMICILIAR.descricao)
                }
                dto.suporteVentilatorioBipapFae.isTrue {
                    condicoesAvaliadas.add(SituacaoPresenteDbEnum.SUPORTE_VENTILATORIO_BIPAP.descricao)
                }
                dto.suporteVentilatorioCpapFae.isTrue {
                    condicoesAvaliadas.add(SituacaoPresenteDbEnum.SUPORTE_VENTILATORIO_CPAP.descricao)
                }
                dto.ulcerasFeridasFae.isTrue {
                    condicoesAvaliadas.add(SituacaoPresenteDbEnum.ULCERAS_FERIDAS.descricao)
                }
                // This device block sits at the same position as its counterpart in the Fad
                // branch, which keeps the output order of both record types aligned; moving it in
                // one branch only would make the same conditions list differently depending on the
                // record type.
                dto.aspiradorViaAereaFae.isTrue {
                    condicoesAvaliadas.add(SituacaoPresenteDbEnum.USO_ASPIRADOR_VIAS_AEREAS.descricao)
                }
                dto.cistostomiaFae.isTrue {
                    condicoesAvaliadas.add(SituacaoPresenteDbEnum.USO_CISTOSTOMIA.descricao)
                }
                dto.colostomiaFae.isTrue {
                    condicoesAvaliadas.add(SituacaoPresenteDbEnum.USO_COLOSTOMIA.descricao)
                }
                dto.gastrotosmiaFae.isTrue {
                    condicoesAvaliadas.add(SituacaoPresenteDbEnum.USO_GASTRONOMIA.descricao)
                }
                dto.sondaNasoenteralFae.isTrue {
                    condicoesAvaliadas.add(SituacaoPresenteDbEnum.USO_SNE.descricao)
                }
                dto.sondaNasogastricaFae.isTrue {
                    condicoesAvaliadas.add(SituacaoPresenteDbEnum.USO_SNG.descricao)
                }
                dto.sondaVesicalDemoraFae.isTrue {
                    condicoesAvaliadas.add(SituacaoPresenteDbEnum.USO_SVD.descricao)
                }
                dto.traqueostomiaFae.isTrue {
                    condicoesAvaliadas.add(SituacaoPresenteDbEnum.USO_TRAQUEOSTOMIA.descricao)
                }
            }

            // Any other tipoApresentacaoId skips both branches and yields an empty list. A record
            // of either handled type on which no flag passes isTrue gives an empty list too, so
            // the result alone does not show whether a record had no conditions or was of a type
            // this function does not read.
            return condicoesAvaliadas

        }
    }


}
