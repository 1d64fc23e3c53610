/*
 * Adds a good-practice condition to a JPA query over linked citizens. The criterion comes from the
 * filter input. apply reads the chosen practice and the wanted status, and takes today from the
 * injected clock. regra then maps the practice to a rule object from one of the BoasPraticas*
 * builders. The rule's atende or naoAtende predicate becomes a where clause. apply must be called
 * before the query runs, because it only mutates the query.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.command

import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentocondicaosaude.model.AcompanhamentoCondicaoSaudeBoaPraticaEnum
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentocondicaosaude.model.AcompanhamentoCondicaoSaudeBoaPraticaEnum.*
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentocondicaosaude.model.AcompanhamentoCondicaoSaudeQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentocondicaosaude.model.AcompanhamentoCondicaoSaudeStatusBoaPraticaEnum
import br.ufsc.bridge.pec.model.acompanhamentocidadaosvinculados.q4.QOdsCidadaosVinculados

import com.querydsl.core.types.dsl.DatePath
import com.querydsl.jpa.impl.JPAQuery

import java.time.Clock
import java.time.LocalDate
import java.util.Date

import org.springframework.stereotype.Repository

@Repository
class AcompanhamentoBoaPraticaFilter(
    private val clock: Clock,
) {
    /**
     * Mutates query in place and returns nothing. It adds at most one where clause, and adds none
     * when no good-practice filter was given.
     */
    fun apply(
        query: JPAQuery<*>,
        filtro: AcompanhamentoCondicaoSaudeQueryInput,
        cidadaosVinculados: QOdsCidadaosVinculados,
    ) {
        // Without a filtroBoaPratica the query is left untouched, so no rule is built and the
        // clock is not read.
        val filtroBoaPratica = filtro.filtroBoaPratica ?: return
        val boaPratica = filtroBoaPratica.boaPratica
        // Today is taken from the injected Clock and not the system default. The date the rules
        // compare against therefore follows whatever clock is configured.
        val hoje = LocalDate.now(clock)
        // The birth-date column of the given query root is passed on. Only the child-development
        // and women's-health builders receive it.
        val nascimento = cidadaosVinculados.dataNascimentoCidadao
        val regra = regra(boaPratica, hoje, nascimento)

        // The when over status has no else branch, so it must cover every constant of the status
        // enum. ATENDE keeps rows meeting the rule, and NAO_ATENDE keeps those that do not.
        query.where(
            when (filtroBoaPratica.status) {
                AcompanhamentoCondicaoSaudeStatusBoaPraticaEnum.ATENDE -> regra.atende
                AcompanhamentoCondicaoSaudeStatusBoaPraticaEnum.NAO_ATENDE -> regra.naoAtende
            },
        )
    }

    /**
     * Builds a fresh builder on every call and returns the single rule for the chosen practice.
     * The when expression has no else branch, so each constant of the practice enum needs its own
     * branch here.
     */
    private fun regra(
        boaPratica: AcompanhamentoCondicaoSaudeBoaPraticaEnum,
        hoje: LocalDate,
        nascimento: DatePath<Date>,
    ): AcompanhamentoCondicaoSaudeRegraBoaPratica = when (boaPratica) {
        HIPERTENSAO_CONSULTA -> BoasPraticasHipertensao(hoje).consulta()
        HIPERTENSAO_PRESSAO_ARTERIAL -> BoasPraticasHipertensao(hoje).pressaoArterial()
        HIPERTENSAO_PESO_ALTURA -> BoasPraticasHipertensao(hoje).pesoAltura()
        HIPERTENSAO_VISITAS_ACS -> BoasPraticasHipertensao(hoje).visitasAcs()
        DIABETES_CONSULTA -> BoasPraticasDiabetes(hoje).consulta()
        DIABETES_PRESSAO_ARTERIAL -> BoasPraticasDiabetes(hoje).pressaoArterial()
        DIABETES_PESO_ALTURA -> BoasPraticasDiabetes(hoje).pesoAltura()
        DIABETES_VISITAS_ACS -> BoasPraticasDiabetes(hoje).visitasAcs()
        DIABETES_HEMOGLOBINA_GLICADA -> BoasPraticasDiabetes(hoje).hemoglobinaGlicada()
        DIABETES_AVALIACAO_PES -> BoasPraticasDiabetes(hoje).avaliacaoPes()
        // Unlike most builders, these two families are constructed with the birth-date path as
        // well as today's date.
        DESENVOLVIMENTO_INFANTIL_PRIMEIRA_CONSULTA -> BoasPraticasDesenvolvimentoInfantil(hoje, nascimento).primeiraConsulta()
        DESENVOLVIMENTO_INFANTIL_VISITAS_ACS -> BoasPraticasDesenvolvimentoInfantil(hoje, nascimento).visitasAcs()
        GESTANTE_PUERPERA_PRIMEIRA_CONSULTA -> BoasPraticasGestantePuerpera(hoje).primeiraConsulta()
        GESTANTE_PUERPERA_DTPA -> BoasPraticasGestantePuerpera(hoje).dtpa()
        GESTANTE_PUERPERA_EXAMES_PRIMEIRO_TRIMESTRE -> BoasPraticasGestantePuerpera(hoje).examesPrimeiroTrimestre()
        GESTANTE_PUERPERA_EXAMES_TERCEIRO_TRIMESTRE -> BoasPraticasGestantePuerpera(hoje).examesTerceiroTrimestre()
        GESTANTE_PUERPERA_CONSULTA_PUERPERAL -> BoasPraticasGestantePuerpera(hoje).consultaPuerperal()
        GESTANTE_PUERPERA_VISITA_PUERPERAL -> BoasPraticasGestantePuerpera(hoje).visitaPuerperal()
        GESTANTE_PUERPERA_ATIVIDADE_ODONTOLOGICA -> BoasPraticasGestantePuerpera(hoje).atividadeOdontologica()
        PESSOA_IDOSA_CONSULTA -> BoasPraticasPessoaIdosa(hoje).consulta()
        PESSOA_IDOSA_PESO_ALTURA -> BoasPraticasPessoaIdosa(hoje).pesoAltura()
        PESSOA_IDOSA_VISITAS_ACS -> BoasPraticasPessoaIdosa(hoje).visitasAcs()
        PESSOA_IDOSA_VACINA -> BoasPraticasPessoaIdosa(hoje).vacina()
        SAUDE_MULHER_RASTREAMENTO_COLO_UTERO -> BoasPraticasSaudeMulher(hoje, nascimento).rastreamentoColoUtero()
        SAUDE_MULHER_VACINA_HPV -> BoasPraticasSaudeMulher(hoje, nascimento).vacinaHpv()
        SAUDE_MULHER_SAUDE_SEXUAL_REPRODUTIVA -> BoasPraticasSaudeMulher(hoje, nascimento).saudeSexualReprodutiva()
        SAUDE_MULHER_RASTREAMENTO_CANCER_MAMA -> BoasPraticasSaudeMulher(hoje, nascimento).rastreamentoCancerMama()
    }
}
