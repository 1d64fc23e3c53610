/*
 * Resolves the GraphQL fields of a collective-activity participant fact, turning its references
 * into loader lookups and its raw columns into derived values. Each reference field reads the id
 * of the related entity already held on the participant and hands it, with a loader class, to the
 * environment's loadIfKeyNotNull. Scalar fields convert a time-dimension id and a birth date to
 * Instant, compute a body mass index from weight and height, and turn two flags into a list of
 * descriptions. The citizen field tries three keys in turn: linked citizen id, then CPF, then CNS.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.detail.atividadecoletiva

import br.gov.braretro.common.utils.EsusUtils
import br.gov.bradebex.esus.cds.common.api.enums.atividadecoletiva.CdsPnct
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.loadIfKeyNotNull
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.FatoCidadaoPecByCnsLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.FatoCidadaoPecByCpfLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atividadecoletiva.DimensaoMunicipioByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atividadecoletiva.DimensaoSexoByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atividadecoletiva.DimensaoTipoAtividadeByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atividadecoletiva.DimensaoTurnoByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atividadecoletiva.FatoAtividadeColetivaByIdLoader
import br.ufsc.bridge.pec.backend.module.report.loader.DimensaoCboByDimensaoAgrupadorFiltroIdLoader
import br.ufsc.bridge.pec.backend.module.report.loader.DimensaoEquipeByDimensaoAgrupadorFiltroIdLoader
import br.ufsc.bridge.pec.backend.module.report.loader.DimensaoProfissionalByDimensaoAgrupadorFiltroIdLoader
import br.ufsc.bridge.pec.backend.module.report.loader.DimensaoUnidadeSaudeByDimensaoAgrupadorFiltroIdLoader
import br.ufsc.bridge.pec.backend.module.report.loader.FatoCidadaoPecByIdLoader
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.model.relatorio.DimensaoCbo
import br.ufsc.bridge.pec.model.relatorio.DimensaoEquipe
import br.ufsc.bridge.pec.model.relatorio.DimensaoMunicipio
import br.ufsc.bridge.pec.model.relatorio.DimensaoProfissional
import br.ufsc.bridge.pec.model.relatorio.DimensaoSexo
import br.ufsc.bridge.pec.model.relatorio.DimensaoTipoAtividade
import br.ufsc.bridge.pec.model.relatorio.DimensaoTurno
import br.ufsc.bridge.pec.model.relatorio.DimensaoUnidadeSaude
import br.ufsc.bridge.pec.model.relatorio.FatoAtividadeColetiva
import br.ufsc.bridge.pec.model.relatorio.FatoAtividadeColetivaParticipante
import br.ufsc.bridge.pec.model.relatorio.FatoCidadaoPec

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.time.Instant
import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

/**
 * Each method name matches a field of the participant type, and its first parameter is the parent
 * object being resolved.
 */
@Component
class FatoAtividadeColetivaParticipanteResolver : GraphQLResolver<FatoAtividadeColetivaParticipante> {

    fun fatoAtividadeColetiva(fatoACPart: FatoAtividadeColetivaParticipante, env: DataFetchingEnvironment): CompletableFuture<FatoAtividadeColetiva?> =
        fatoACPart.fatoAtividadeColetiva.run {
            // run keeps the receiver nullable, so a missing relation passes a null id to
            // loadIfKeyNotNull rather than throwing; the same pattern repeats in every
            // loader-backed field below.
            env.loadIfKeyNotNull(FatoAtividadeColetivaByIdLoader::class, this?.id)
        }

    fun dimensaoMunicipio(fatoACPart: FatoAtividadeColetivaParticipante, env: DataFetchingEnvironment): CompletableFuture<DimensaoMunicipio?> =
        fatoACPart.dimensaoMunicipio.run {
            env.loadIfKeyNotNull(DimensaoMunicipioByIdLoader::class, this?.id)
        }

    fun dimensaoUnidadeSaude(fatoACPart: FatoAtividadeColetivaParticipante, env: DataFetchingEnvironment): CompletableFuture<DimensaoUnidadeSaude?> =
        fatoACPart.dimensaoUnidadeSaude.run {
            // Unit, team, professional and CBO go through the loaders keyed by the grouping-filter
            // id, while municipality, shift, activity type and sex use the plain by-id loaders.
            env.loadIfKeyNotNull(DimensaoUnidadeSaudeByDimensaoAgrupadorFiltroIdLoader::class, this?.id)
        }

    fun dimensaoEquipe(fatoACPart: FatoAtividadeColetivaParticipante, env: DataFetchingEnvironment): CompletableFuture<DimensaoEquipe?> =
        fatoACPart.dimensaoEquipe.run {
            env.loadIfKeyNotNull(DimensaoEquipeByDimensaoAgrupadorFiltroIdLoader::class, this?.id)
        }

    fun dimensaoProfissional(fatoACPart: FatoAtividadeColetivaParticipante, env: DataFetchingEnvironment): CompletableFuture<DimensaoProfissional?> =
        fatoACPart.dimensaoProfissional.run {
            env.loadIfKeyNotNull(DimensaoProfissionalByDimensaoAgrupadorFiltroIdLoader::class, this?.id)
        }

    fun dimensaoCbo(fatoACPart: FatoAtividadeColetivaParticipante, env: DataFetchingEnvironment): CompletableFuture<DimensaoCbo?> =
        fatoACPart.dimensaoCbo.run {
            env.loadIfKeyNotNull(DimensaoCboByDimensaoAgrupadorFiltroIdLoader::class, this?.id)
        }

    fun dataRegistro(fatoACPart: FatoAtividadeColetivaParticipante): Instant? =
        fatoACPart.dimensaoTempo.notNull {
            // The registration date is not loaded; the time-dimension id itself is parsed into an
            // Instant, and a missing time dimension gives null.
            DateUtils.parseIdDimTempoToInstant(it.id)
        }

    fun dimensaoTurno(fatoACPart: FatoAtividadeColetivaParticipante, env: DataFetchingEnvironment): CompletableFuture<DimensaoTurno?> =
        fatoACPart.dimensaoTurno.run {
            env.loadIfKeyNotNull(DimensaoTurnoByIdLoader::class, this?.id)
        }

    fun dimensaoTipoAtividade(fatoACPart: FatoAtividadeColetivaParticipante, env: DataFetchingEnvironment): CompletableFuture<DimensaoTipoAtividade?> =
        fatoACPart.dimensaoTipoAtividade.run {
            env.loadIfKeyNotNull(DimensaoTipoAtividadeByIdLoader::class, this?.id)
        }

    fun dimensaoSexo(fatoACPart: FatoAtividadeColetivaParticipante, env: DataFetchingEnvironment): CompletableFuture<DimensaoSexo?> =
        fatoACPart.dimensaoSexo.run {
            env.loadIfKeyNotNull(DimensaoSexoByIdLoader::class, this?.id)
        }

    fun nuImcParticipante(fatoACPart: FatoAtividadeColetivaParticipante): Double? =
        if (fatoACPart.nuAlturaParticipante != null && fatoACPart.nuPesoParticipante != null) {
            // Weight goes first and height second, the reverse of the null check above, so keep
            // this argument order if the call is changed.
            EsusUtils.calculaIMC(
                fatoACPart.nuPesoParticipante,
                fatoACPart.nuAlturaParticipante
            )
        } else null

    /**
     * Returns an empty list, never null, when no flag applies.
     */
    fun pnctParticipante(fatoACPart: FatoAtividadeColetivaParticipante): List<String> {
        val pnct = mutableListOf<String>()
        // Descriptions are appended in check order, so when both flags apply the abandoned-group
        // entry comes before the ceased-smoking entry.
        fatoACPart.stPnctAbandonouGrupo.isTrue {
            pnct.add(CdsPnct.ABANDONOU_O_GRUPO.descricao)
        }
        fatoACPart.stPnctCessouHabitoFumar.isTrue {
            pnct.add(CdsPnct.CESSOU_HABITO_DE_FUMAR.descricao)
        }
        return pnct
    }

    fun dtNascimentoParticipante(fatoACPart: FatoAtividadeColetivaParticipante): Instant? =
        fatoACPart.dtNascimentoParticipante.notNull {
            // Birth date is exposed as an Instant; null input stays null.
            DateUtils.asInstant(it)
        }

    fun fatoCidadaoPec(
        fatoACPart: FatoAtividadeColetivaParticipante,
        env: DataFetchingEnvironment
    ): CompletableFuture<FatoCidadaoPec?> =
        fatoACPart.fatoCidadaoPec.notNull {
            env.loadIfKeyNotNull(FatoCidadaoPecByIdLoader::class, it.id)
        } ?: fatoACPart.nuCpfParticipante.notNull {
            env.loadIfKeyNotNull(FatoCidadaoPecByCpfLoader::class, it)
        } ?: fatoACPart.nuCnsParticipante.notNull {
            env.loadIfKeyNotNull(FatoCidadaoPecByCnsLoader::class, it)
        } ?: CompletableFuture.completedFuture(null)

}
