/*
 * Answers GraphQL fields of an IVCF fact. It builds the text of the altered dimensions from
 * thirteen boolean flags and maps the numeric result to a risk enum. It also fetches the
 * vulnerability degree, CBO and professional dimensions through loaders keyed by their ids. Those
 * three references are read without safe calls, so a fact reached through
 * FatoAtendimentoIndividualResolver.ivcf is expected to carry all of them. The resolver keeps no
 * state.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.detail.atendimentoindividual

import br.gov.bradebex.esus.atendimento.ivcf.IvcfFormatter
import br.gov.bradebex.esus.model.res.enums.IvcfRiscoVulnerabilidadeEnum
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual.DimensaoCboByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual.DimensaoGrauVulnerabilidadeIvcfByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual.DimensaoProfissionalByIdLoader
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.model.relatorio.DimensaoCbo
import br.ufsc.bridge.pec.model.relatorio.DimensaoGrauVulnerabilidadeIvcf
import br.ufsc.bridge.pec.model.relatorio.DimensaoProfissional
import br.ufsc.bridge.pec.model.relatorio.FatoIvcf
import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment
import java.util.concurrent.CompletableFuture
import org.springframework.stereotype.Component

@Component
class FatoIvcfResolver : GraphQLResolver<FatoIvcf> {
    /**
     * The thirteen flags are passed by position, so their order must match
     * getDimensoesAlteradasText's parameters; swapping two would attribute one dimension's
     * alteration to another.
     */
    fun dimensoesAlteradas(fatoIvcf: FatoIvcf): String? {
        return IvcfFormatter.getDimensoesAlteradasText(
            fatoIvcf.hasSgIdade,
            fatoIvcf.hasSgPercepcaoSaude,
            fatoIvcf.hasSgAvdInstrumental,
            fatoIvcf.hasSgAvdBasica,
            fatoIvcf.hasSgCognicao,
            fatoIvcf.hasSgHumor,
            fatoIvcf.hasSgAlcancePreensaoPinca,
            fatoIvcf.hasSgCapAerobicaMuscular,
            fatoIvcf.hasSgMarcha,
            fatoIvcf.hasSgContinencia,
            fatoIvcf.hasSgVisao,
            fatoIvcf.hasSgAudicao,
            fatoIvcf.hasSgComorbidade
        )
    }

    fun dimensaoGrauVulnerabilidadeIvcf(
        fatoIvcf: FatoIvcf,
        env: DataFetchingEnvironment
    ): CompletableFuture<DimensaoGrauVulnerabilidadeIvcf> {
        // Plain load rather than a null-screening helper, because the reference is read as
        // non-null.
        return env.load(
            DimensaoGrauVulnerabilidadeIvcfByIdLoader::class, fatoIvcf.dimensaoGrauVulnerabilidadeIvcf.id
        )
    }

    fun riscoVulnerabilidade(fatoIvcf: FatoIvcf, env: DataFetchingEnvironment): IvcfRiscoVulnerabilidadeEnum {
        val resultado = fatoIvcf.resultado
        // The result is converted with toInt before the lookup; when the chain yields no risk, the
        // field fails with IllegalArgumentException, whose message states 0 to 40 as the accepted
        // range, instead of returning null.
        return IvcfRiscoVulnerabilidadeEnum.getRisco(resultado.toInt()).notNull { it }
            ?: throw IllegalArgumentException("Resultado IVCF-20 deve ter valor entre 0 e 40")
    }

    fun dimensaoCbo(fatoIvcf: FatoIvcf, env: DataFetchingEnvironment): CompletableFuture<DimensaoCbo> {
        // Reuses the CBO loader that FatoAtendimentoIndividualResolver uses for dimensaoCbo1,
        // keyed here by the fact's cbo id.
        return env.load(DimensaoCboByIdLoader::class, fatoIvcf.cbo.id)
    }

    fun dimensaoProfissional(
        fatoIvcf: FatoIvcf,
        env: DataFetchingEnvironment
    ): CompletableFuture<DimensaoProfissional> {
        // Reuses the professional loader of the attendance resolver, keyed by the fact's
        // profissional id, which is read without a null check.
        return env.load(DimensaoProfissionalByIdLoader::class, fatoIvcf.profissional.id)
    }
}
