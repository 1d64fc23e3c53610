/*
 * Turns the nullable flag groups of a home-visit record into report text, and maps two visit
 * reasons to query paths. Each format method starts with an empty list and checks its flags in a
 * fixed order. For every flag that is true, it adds one fixed Portuguese label. It then hands the
 * list to JasperUtils.formatStringComVirgula for joining. The methods share no state. The only
 * shared value is the map, which is built once when the object is first used.
 */
package br.ufsc.bridge.pec.backend.module.territorio.util

import br.gov.bradebex.esus.cds.common.api.enums.visitadomiciliar.MotivoVisitaDbEnum
import br.ufsc.bridge.pec.backend.report.util.JasperUtils
import br.ufsc.bridge.pec.model.relatorio.visitadomiciliar.AcompanhamentoVisitaDomiciliar
import br.ufsc.bridge.pec.model.relatorio.visitadomiciliar.BuscaAtivaVisitaDomiciliar
import br.ufsc.bridge.pec.model.relatorio.visitadomiciliar.ControleAmbientalVetorialVisitaDomiciliar
import br.ufsc.bridge.pec.model.relatorio.visitadomiciliar.MotivoVisitaDomiciliar
import br.ufsc.bridge.pec.model.relatorio.visitadomiciliar.q4.QFatoVisitaDomiciliar
import com.querydsl.core.types.dsl.BooleanPath

/**
 * A singleton, so motivoQueryPathMap is evaluated a single time and reused by every caller.
 */
object VisitaDomiciliarUtil {
    // Maps each visit reason to the query path of its follow-up flag
    val motivoQueryPathMap: Map<MotivoVisitaDbEnum, BooleanPath> = QFatoVisitaDomiciliar.fatoVisitaDomiciliar
            .motivoVisitaDomiciliar()
            .acompanhamentoVisitaDomiciliar().let {
                // Only HIPERTENSAO and DIABETES have entries, so a lookup with any other
                // MotivoVisitaDbEnum value returns null. The let binds the acompanhamento path
                // once, so both entries hang off the same path from the fatoVisitaDomiciliar root.
                mapOf(
                    MotivoVisitaDbEnum.HIPERTENSAO to it.stPessoaHipertensao,
                    MotivoVisitaDbEnum.DIABETES to it.stPessoaDiabetes
                )
            }

    /**
     * Labels come out in the order the checks are written, not the order of the data. For example,
     * if stEgressoInternacao and stOutros are true, the list is ["Egresso de internação",
     * "Outros"]. A null argument makes every check fail, so an empty list is joined.
     */
    fun formatMotivos(motivoVisitaDomiciliar: MotivoVisitaDomiciliar?): String {
        val motivos: MutableList<String> = ArrayList()
        // With the safe call the expression is a nullable Boolean, and comparing it to true counts
        // both null and false as not set.
        if (motivoVisitaDomiciliar?.stCadastramentoAtualizacao == true) {
            motivos.add("Cadastramento / Atualização")
        }

        if (motivoVisitaDomiciliar?.stEgressoInternacao == true) {
            motivos.add("Egresso de internação")
        }

        if (motivoVisitaDomiciliar?.stConviteAtividadeColetivaCampanhaSaude == true) {
            motivos.add("Convite para atividades coletivas / Campanha de saúde")
        }

        if (motivoVisitaDomiciliar?.stOrientacaoPrevencao == true) {
            motivos.add("Orientação / Prevenção")
        }

        if (motivoVisitaDomiciliar?.stVisitaPeriodica == true) {
            motivos.add("Visita periódica")
        }

        if (motivoVisitaDomiciliar?.stOutros == true) {
            motivos.add("Outros")
        }

        // For empty input, the result is whatever formatStringComVirgula gives for an empty list.
        return JasperUtils.formatStringComVirgula(motivos)
    }

    /**
     * Works like formatMotivos over four flags. For example, stConsulta and stVacina true give the
     * list ["Consulta", "Vacina"] before joining. A null argument gives an empty list.
     */
    fun formatBuscaAtiva(buscaAtiva: BuscaAtivaVisitaDomiciliar?): String {
        val buscaAtivaTextList = ArrayList<String>()

        if (buscaAtiva?.stConsulta == true) {
            buscaAtivaTextList.add("Consulta")
        }

        if (buscaAtiva?.stExame == true) {
            buscaAtivaTextList.add("Exame")
        }

        if (buscaAtiva?.stVacina == true) {
            buscaAtivaTextList.add("Vacina")
        }

        if (buscaAtiva?.stBolsaFamilia == true) {
            buscaAtivaTextList.add("Condicionalidade do Bolsa Família")
        }

        return JasperUtils.formatStringComVirgula(buscaAtivaTextList)
    }

    /**
     * Works the same way over four environmental and vector-control flags. A null argument adds no
     * labels.
     */
    fun formatControleAmbientalVetorial(controleAmbientalVetorial: ControleAmbientalVetorialVisitaDomiciliar?): String {
        val controleAmbientalVetorialTextList = ArrayList<String>()

        if (controleAmbientalVetorial?.stAcaoEducativa == true) {
            controleAmbientalVetorialTextList.add("Ação educativa")
        }

        if (controleAmbientalVetorial?.stImovelFoco == true) {
            controleAmbientalVetorialTextList.add("Imóvel com foco")
        }

        if (controleAmbientalVetorial?.stAcaoMecanica == true) {
            controleAmbientalVetorialTextList.add("Ação mecânica")
        }

        if (controleAmbientalVetorial?.stTratamentoFocal == true) {
            controleAmbientalVetorialTextList.add("Tratamento focal")
        }

        return JasperUtils.formatStringComVirgula(controleAmbientalVetorialTextList)
    }

    /**
     * The longest list. Labels follow the written order of the checks, so moving a block changes
     * the order of the report text.
     */
    fun formatAcompanhamento(acompanhamento: AcompanhamentoVisitaDomiciliar?): String {
        val acompanhamentoTextList = ArrayList<String>()

        if (acompanhamento?.stPessoaDoencaCronica == true) {
            acompanhamentoTextList.add("Pessoa com outras doenças crônicas")
        }

        if (acompanhamento?.stPessoaHanseniase == true) {
            acompanhamentoTextList.add("Pessoa com hanseníase")
        }

        if (acompanhamento?.stRecemNascido == true) {
            acompanhamentoTextList.add("Recém-nascido")
        }

        if (acompanhamento?.stCrianca == true) {
            acompanhamentoTextList.add("Criança")
        }

        if (acompanhamento?.stPessoaDesnutricao == true) {
            acompanhamentoTextList.add("Pessoa com desnutrição")
        }

        if (acompanhamento?.stPessoaReabilitacaoOuDeficiencia == true) {
            acompanhamentoTextList.add("Pessoa em reabilitação ou com deficiência")
        }

        // stPessoaHipertensao and stPessoaDiabetes are the same fields that motivoQueryPathMap
        // points to. Renaming either one affects both the text built here and the query paths.
        if (acompanhamento?.stPessoaHipertensao == true) {
            acompanhamentoTextList.add("Pessoa com hipertensão")
        }

        // If both stPessoaHipertensao and stPessoaDiabetes are true, "Pessoa com hipertensão"
        // comes before "Pessoa com diabetes", because the checks are written in that order.
        if (acompanhamento?.stPessoaDiabetes == true) {
            acompanhamentoTextList.add("Pessoa com diabetes")
        }

        if (acompanhamento?.stPessoaAsma == true) {
            acompanhamentoTextList.add("Pessoa com asma")
        }

        if (acompanhamento?.stPessoaDpocEnfisema == true) {
            acompanhamentoTextList.add("Pessoa com DPOC / Enfisema")
        }

        if (acompanhamento?.stPessoaCancer == true) {
            acompanhamentoTextList.add("Pessoa com câncer")
        }

        if (acompanhamento?.stPessoaTuberculose == true) {
            acompanhamentoTextList.add("Pessoa com tuberculose")
        }

        if (acompanhamento?.stSintomaticosRespiratorios == true) {
            acompanhamentoTextList.add("Sintomáticos respiratórios")
        }

        if (acompanhamento?.stTabagista == true) {
            acompanhamentoTextList.add("Tabagista")
        }

        if (acompanhamento?.stDomiciliadosAcamados == true) {
            acompanhamentoTextList.add("Domiciliados / Acamados")
        }

        if (acompanhamento?.stCondicaoVulnerabilidadeSocial == true) {
            acompanhamentoTextList.add("Condições de vulnerabilidade social")
        }

        if (acompanhamento?.stCondicaoBolsaFamilia == true) {
            acompanhamentoTextList.add("Condicionalidades do bolsa família")
        }

        if (acompanhamento?.stSaudeMental == true) {
            acompanhamentoTextList.add("Saúde mental")
        }

        if (acompanhamento?.stUsuarioAlcool == true) {
            acompanhamentoTextList.add("Usuário de álcool")
        }

        if (acompanhamento?.stUsuarioOutrasDrogas == true) {
            acompanhamentoTextList.add("Usuário de outras drogas")
        }

        if (acompanhamento?.stPuerpera == true) {
            acompanhamentoTextList.add("Puérpera")
        }

        if (acompanhamento?.stGestante == true) {
            acompanhamentoTextList.add("Gestante")
        }

        if (acompanhamento?.stPessoaIdosa == true) {
            acompanhamentoTextList.add("Pessoa idosa")
        }

        // All four format methods end with the same join call, so any change to the separator
        // happens in JasperUtils for all of them.
        return JasperUtils.formatStringComVirgula(acompanhamentoTextList)
    }
}
