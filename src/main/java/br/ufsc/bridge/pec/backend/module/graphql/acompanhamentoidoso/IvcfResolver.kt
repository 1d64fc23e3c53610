/*
 * Resolves the derived and related fields of an Ivcf record for GraphQL. Related entities (the
 * professional's attendance, the prontuario and the list of answers) are each fetched
 * asynchronously through a loader keyed by an id taken from the Ivcf. The remaining fields are
 * computed in memory: a text of altered dimensions built from the record's flags, and a risk
 * category derived from its numeric result.
 */
package br.ufsc.bridge.pec.backend.module.graphql.acompanhamentoidoso

import br.gov.bradebex.esus.atendimento.ivcf.IvcfFormatter
import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.Prontuario
import br.gov.bradebex.esus.model.res.enums.IvcfRiscoVulnerabilidadeEnum
import br.gov.bradebex.esus.model.res.ivcf.Ivcf
import br.gov.bradebex.esus.model.res.ivcf.IvcfAplicacao
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader.AtendimentoProfissionalByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader.IvcfAplicacaoByIvcfIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.prontuario.loader.ProntuarioByIdLoader
import br.ufsc.bridge.pec.backend.util.notNull
import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment
import org.springframework.stereotype.Component
import java.util.concurrent.CompletableFuture

@Component
class IvcfResolver : GraphQLResolver<Ivcf> {

    fun atendimentoProfissional(ivcf: Ivcf, env: DataFetchingEnvironment): CompletableFuture<AtendimentoProfissional> =
            env.load(AtendimentoProfissionalByIdLoader::class, ivcf.atendimentoProfissional.id)

    fun prontuario(ivcf: Ivcf, env: DataFetchingEnvironment): CompletableFuture<Prontuario> =
            env.load(ProntuarioByIdLoader::class, ivcf.prontuario.id)

    fun dimensoesAlteradas(ivcf: Ivcf): String {
        return ivcf.run {
            // The thirteen hasSg flags are passed by position, so their order must match the
            // parameter order of getDimensoesAlteradasText.
            IvcfFormatter.getDimensoesAlteradasText(hasSgIdade, hasSgPercepcaoSaude, hasSgAvdInstrumental, hasSgAvdBasica,
                    hasSgCognicao, hasSgHumor, hasSgAlcancePreensaoPinca, hasSgCapAerobicaMuscular,
                    hasSgMarcha, hasSgContinencia, hasSgVisao, hasSgAudicao, hasSgComorbidade)
        }
    }

    fun riscoVulnerabilidade(ivcf: Ivcf): IvcfRiscoVulnerabilidadeEnum =
            IvcfRiscoVulnerabilidadeEnum.getRisco(ivcf.resultado.toInt()).notNull { it } ?: throw IllegalArgumentException(
                    "Resultado IVCF-20 deve ter valor entre 0 e 40")

    fun aplicacao(ivcf: Ivcf, env: DataFetchingEnvironment): CompletableFuture<List<IvcfAplicacao>> =
            env.load(IvcfAplicacaoByIvcfIdLoader::class, ivcf.id)

}
