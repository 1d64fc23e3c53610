/*
 * Turns an attendance history entry into a short clinical-data text (CIAP, CID-10, CID-11,
 * procedures or vaccines), or null when its type is not handled. There are two public entry
 * points. getDadosClinicosAtendimentosRecentes picks a branch by tipoAtendProfId and runs one of
 * the injected queries against idAtendRecente. getDadosClinicosAtendimentosProcessados picks a
 * branch by tipoApresentacaoId and mostly reuses name/code strings already carried on the
 * HistoricoDto. Every branch hands its pieces to joinDadosClinicos, and two of them are also gated
 * by feature flags read through Flags.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico.service

import br.ufsc.bridge.pec.backend.app.config.properties.flags.Flags
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.joinDadosClinicos
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.mountCid10Text
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.mountCid11Text
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.mountCiapCidString
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.mountCiapText
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.mountImunobiologicoText
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.mountProcedimentoText
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.ordenaDadosClinicos
import br.ufsc.bridge.pec.backend.module.historicoclinico.command.DadosClinicosEvolucaoAvaliacaoCiapCidByAtendimentoProfissionalIdQuery
import br.ufsc.bridge.pec.backend.module.historicoclinico.command.DadosClinicosEvolucaoPlanoCiapByAtendimentoProfissionalIdQuery
import br.ufsc.bridge.pec.backend.module.historicoclinico.command.DadosClinicosEvolucaoPlanoCid11ByAtendimentoProfissionalIdQuery
import br.ufsc.bridge.pec.backend.module.historicoclinico.command.DadosClinicosEvolucaoSubjetivoCiapByAtendimentoProfissionalIdQuery
import br.ufsc.bridge.pec.backend.module.historicoclinico.command.DadosClinicosVacinacaoByAtendimentoProfissionalIdQuery
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.HistoricoDto
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.TipoRegistroHistoricoClinicoEnum
import br.ufsc.bridge.pec.backend.util.notBlank
import org.springframework.stereotype.Service

/**
 * Spring builds this bean by constructor injection. It holds no mutable state: each call reads the
 * flags again and runs its queries anew.
 */
@Service
class DadosClinicosHistoricoService(
    private val dadosClinicosEvolucaoAvaliacaoCiapCidByAtendimentoProfissionalIdQuery: DadosClinicosEvolucaoAvaliacaoCiapCidByAtendimentoProfissionalIdQuery,
    private val dadosClinicosEvolucaoSubjetivoCiapByAtendimentoProfissionalIdQuery: DadosClinicosEvolucaoSubjetivoCiapByAtendimentoProfissionalIdQuery,
    private val dadosClinicosVacinacaoByAtendimentoProfissionalIdQuery: DadosClinicosVacinacaoByAtendimentoProfissionalIdQuery,
    private val dadosClinicosEvolucaoPlanoCiapByAtendimentoProfissionalIdQuery: DadosClinicosEvolucaoPlanoCiapByAtendimentoProfissionalIdQuery,
    private val dadosClinicosEvolucaoPlanoCid11ByAtendimentoProfissionalIdQuery: DadosClinicosEvolucaoPlanoCid11ByAtendimentoProfissionalIdQuery,
    private val flags: Flags,
) {
    /**
     * Every matched branch dereferences idAtendRecente with !!, so a history entry of a handled
     * type with a null idAtendRecente throws a NullPointerException instead of returning null.
     */
    fun getDadosClinicosAtendimentosRecentes(historico: HistoricoDto): String? =
        when (historico.tipoAtendProfId) {
            // These six attendance types all read CIAP/CID codes from the evaluation part of the
            // evolution record.
            TipoAtendimentoProfissionalEnum.CONSULTA.id,
            TipoAtendimentoProfissionalEnum.PUERPERIO.id,
            TipoAtendimentoProfissionalEnum.PUERICULTURA.id,
            TipoAtendimentoProfissionalEnum.PRE_NATAL.id,
            TipoAtendimentoProfissionalEnum.ATENDIMENTO_ODONTOLOGICO.id,
            TipoAtendimentoProfissionalEnum.ATENDIMENTO_DOMICILIAR.id,
                -> getDadosClinicosEvolucaoAvaliacaoCiapCid(historico.idAtendRecente!!)

            // An initial listening attendance only yields CIAP codes, and they come from the
            // subjective part of the evolution record.
            TipoAtendimentoProfissionalEnum.ESCUTA_INICIAL.id ->
                getDadosClinicosEscutaInicial(historico.idAtendRecente!!)

            TipoAtendimentoProfissionalEnum.VACINACAO.id ->
                getDadosClinicosVacinacao(historico.idAtendRecente!!)

            // An observation attendance combines the plan CIAP/procedure text with the plan CID-11
            // text.
            TipoAtendimentoProfissionalEnum.OBSERVACAO.id ->
                getDadosClinicosObservacao(historico.idAtendRecente!!)

            // A procedures attendance reuses the plan CIAP/procedure lookup on its own, with no
            // CID-11 part.
            TipoAtendimentoProfissionalEnum.ATENDIMENTO_PROCEDIMENTOS.id ->
                getDadosClinicosEvolucaoPlanoCiap(historico.idAtendRecente!!)

            else ->
                null
        }

    /**
     * This path runs no queries. It reads pre-built name/code strings from the DTO, chosen by the
     * presentation type, except in the odontological branch for an initial-listening attendance.
     */
    fun getDadosClinicosAtendimentosProcessados(historico: HistoricoDto): String? =
        when (historico.tipoApresentacaoId) {
            // These four types take their codes from the FAI fields. Odontological entries use the
            // FAO fields and home visits use the FAD fields.
            TipoRegistroHistoricoClinicoEnum.CONSULTA.id,
            TipoRegistroHistoricoClinicoEnum.PUERPERIO.id,
            TipoRegistroHistoricoClinicoEnum.PUERICULTURA.id,
            TipoRegistroHistoricoClinicoEnum.PRE_NATAL.id,
                -> mountCiapCidString(historico.ciapNomeCodigoFAI, historico.cidNomeCodigoFAI)

            // Only procedimentoNomeCodigo is used here, passed to ordenaDadosClinicos through
            // notBlank.
            TipoRegistroHistoricoClinicoEnum.ESCUTA_INICIAL.id,
            TipoRegistroHistoricoClinicoEnum.ATENDIMENTO_PROCEDIMENTOS.id,
                -> notBlank(historico.procedimentoNomeCodigo) { ordenaDadosClinicos(it) }

            // The vaccine name/acronym string is returned exactly as stored.
            TipoRegistroHistoricoClinicoEnum.VACINACAO.id ->
                historico.vacinaNomeSigla

            TipoRegistroHistoricoClinicoEnum.AVALIACAO_ELEGIBILIDADE.id ->
                getDadosClinicosAvaliacaoElegibilidade(historico)

            TipoRegistroHistoricoClinicoEnum.ATENDIMENTO_ODONTOLOGICO.id ->
                // An odontological record may come from an initial listening attendance
                if (historico.tipoAtendProfId == TipoAtendimentoProfissionalEnum.ESCUTA_INICIAL.id) {
                    // This branch goes to the database like the recent path does, so it also needs
                    // a non-null idAtendRecente.
                    getDadosClinicosEscutaInicial(historico.idAtendRecente!!)
                } else {
                    mountCiapCidString(historico.ciapNomeCodigoFAO, historico.cidNomeCodigoFAO)
                }

            TipoRegistroHistoricoClinicoEnum.ATENDIMENTO_DOMICILIAR.id ->
                mountCiapCidString(historico.ciapNomeCodigoFAD, historico.cidNomeCodigoFAD)

            else ->
                null
        }

    /**
     * Each query row yields up to three pieces: CIAP, CID-10 and, if enabled, CID-11. They are
     * joined per row first, and then all the row texts are joined again.
     */
    private fun getDadosClinicosEvolucaoAvaliacaoCiapCid(atendimentoProfissionalId: Long): String? {
        val evolucoes = dadosClinicosEvolucaoAvaliacaoCiapCidByAtendimentoProfissionalIdQuery.execute(atendimentoProfissionalId)

        val dadosClinicos =
            evolucoes.mapNotNull {
                val ciapText = mountCiapText(it.ciapDescricao, it.ciapCodigo)
                val cid10Text = mountCid10Text(it.cid10Nome, it.cid10Codigo)

                // When the PILOTO_CID11 flag is off, the CID-11 piece is null, so only CIAP and
                // CID-10 can appear.
                val cid11Text =
                    if (flags.isEnabled(FlagPath.PILOTO_CID11)) {
                        mountCid11Text(it.cid11Nome, it.cid11Codigo)
                    } else {
                        null
                    }

                // The row-level result may be null. mapNotNull then drops that row before the
                // final join.
                listOf(ciapText, cid10Text, cid11Text).joinDadosClinicos()
            }

        return dadosClinicos.joinDadosClinicos()
    }

    private fun getDadosClinicosEscutaInicial(atendimentoProfissionalId: Long): String? {
        val evolucoes = dadosClinicosEvolucaoSubjetivoCiapByAtendimentoProfissionalIdQuery.execute(atendimentoProfissionalId)

        val dadosClinicos =
            evolucoes.mapNotNull {
                mountCiapText(it.ciapDescricao, it.ciapCodigo)
            }

        return dadosClinicos.joinDadosClinicos()
    }

    private fun getDadosClinicosVacinacao(atendimentoProfissionalId: Long): String? {
        val vacinacoes = dadosClinicosVacinacaoByAtendimentoProfissionalIdQuery.execute(atendimentoProfissionalId)

        val dadosClinicos =
            vacinacoes.mapNotNull {
                mountImunobiologicoText(it.imunobiologicoNome, it.imunobiologicoSigla)
            }

        return dadosClinicos.joinDadosClinicos()
    }

    private fun getDadosClinicosObservacao(atendimentoProfissionalId: Long): String? {
        // The order matters for the output: the plan CIAP/procedure text comes before the CID-11
        // text.
        val evolucoesPlanoCiap = getDadosClinicosEvolucaoPlanoCiap(atendimentoProfissionalId)
        val evolucoesPlanoCid11 = getDadosClinicosEvolucaoPlanoCid11(atendimentoProfissionalId)

        // Either part may be null, for example the CID-11 part when CID11_MTC is off, and
        // joinDadosClinicos receives both as they are.
        return listOf(evolucoesPlanoCiap, evolucoesPlanoCid11).joinDadosClinicos()
    }

    private fun getDadosClinicosEvolucaoPlanoCiap(atendimentoProfissionalId: Long): String? {
        val evolucoes = dadosClinicosEvolucaoPlanoCiapByAtendimentoProfissionalIdQuery.execute(atendimentoProfissionalId)
        val dadosClinicos =
            evolucoes.mapNotNull {
                // CIAP and procedure are built from the same row, so a row that carries both
                // contributes one combined text.
                val ciapText = mountCiapText(it.ciapDescricao, it.ciapCodigo)
                val procedimentoText = mountProcedimentoText(it.procedimentoNome, it.procedimentoCodigo)

                listOf(ciapText, procedimentoText).joinDadosClinicos()
            }

        return dadosClinicos.joinDadosClinicos()
    }

    private fun getDadosClinicosEvolucaoPlanoCid11(atendimentoProfissionalId: Long): String? {
        // When CID11_MTC is off, the query never runs and this part of the observation text is
        // null.
        if (!flags.isEnabled(FlagPath.CID11_MTC)) {
            return null
        }

        val evolucoes = dadosClinicosEvolucaoPlanoCid11ByAtendimentoProfissionalIdQuery.execute(atendimentoProfissionalId)
        val dadosClinicos =
            evolucoes.mapNotNull {
                mountCid11Text(it.cid11Nome, it.cid11Codigo)
            }

        return dadosClinicos.joinDadosClinicos()
    }

    /**
     * An eligibility assessment stores up to three CID-10 entries: one principal and two
     * secondary. Each goes through notBlank with an identity transform before the three are joined
     * in that fixed order.
     */
    private fun getDadosClinicosAvaliacaoElegibilidade(historico: HistoricoDto): String? {
        val cid10Principal = notBlank(historico.cid10PrincipalFaeNomeCodigo) { it }
        val cid10SecundarioUm = notBlank(historico.cid10SecundarioUmFaeNomeCodigo) { it }
        val cid10SecundarioDois = notBlank(historico.cid10SecundarioDoisFaeNomeCodigo) { it }

        return listOf(cid10Principal, cid10SecundarioUm, cid10SecundarioDois).joinDadosClinicos()
    }
}
