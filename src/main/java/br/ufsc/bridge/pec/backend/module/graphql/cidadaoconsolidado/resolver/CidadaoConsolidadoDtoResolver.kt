/*
 * Resolves the per-program sections of a CidadaoConsolidadoDto. Most fields are answered at once
 * with an already completed future holding a new dto built only from the parent's cidadaoId, so no
 * data is fetched at this level for them. Only preNatalPuerperio goes through load, keyed by
 * cidadaoId. The dto it yields is the parent object that PreNatalPuerperioConsolidadoDtoResolver
 * receives for its fields.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.resolver

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.desenvolvimentoinfantil.model.DesenvolvimentoInfantilConsolidadoDto
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.diabetes.model.DiabetesConsolidadoDto
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.hipertensao.model.HipertensaoConsolidadoDto
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.model.CidadaoConsolidadoDto
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.pessoaidosa.model.PessoaIdosaConsolidadoDto
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.prenatalpuerperio.model.PreNatalPuerperioConsolidadoDto
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.saudebucal.model.SaudeBucalConsolidadoDto
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.saudemulher.model.SaudeMulherConsolidadoDto
import br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.prenatalpuerperio.loader.PreNatalPuerperioConsolidadoByCidadaoIdLoader

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

/**
 * Most methods here take no DataFetchingEnvironment, since they need nothing from the request.
 * Kickstart lets a resolver method leave that last parameter out.
 */
@Component
class CidadaoConsolidadoDtoResolver : GraphQLResolver<CidadaoConsolidadoDto> {
    /**
     * completedFuture wraps a value that already exists, so the field resolves without waiting.
     * For example, cidadaoId 42 yields DesenvolvimentoInfantilConsolidadoDto(42) straight away.
     */
    fun desenvolvimentoInfantil(
            cidadaoConsolidadoDto: CidadaoConsolidadoDto
    ): CompletableFuture<DesenvolvimentoInfantilConsolidadoDto> {
        return CompletableFuture.completedFuture(
                DesenvolvimentoInfantilConsolidadoDto(cidadaoConsolidadoDto.cidadaoId)
        )
    }

    fun preNatalPuerperio(
            cidadaoConsolidadoDto: CidadaoConsolidadoDto,
            env: DataFetchingEnvironment
    ): CompletableFuture<PreNatalPuerperioConsolidadoDto> {
        // Keyed by cidadaoId, whereas the nested prenatal fields pass the whole dto as their key.
        // It is the only field in this class that needs the environment.
        return load(
                env,
                PreNatalPuerperioConsolidadoByCidadaoIdLoader::class,
                cidadaoConsolidadoDto.cidadaoId
        )
    }

    /**
     * Same immediate pattern: the section dto's only input is cidadaoId, so at this level two
     * citizens' sections differ only by that id.
     */
    fun diabetes(
            cidadaoConsolidadoDto: CidadaoConsolidadoDto
    ): CompletableFuture<DiabetesConsolidadoDto> {
        return CompletableFuture.completedFuture(
                DiabetesConsolidadoDto(cidadaoConsolidadoDto.cidadaoId)
        )
    }

    fun pessoaIdosa(
            cidadaoConsolidadoDto: CidadaoConsolidadoDto
    ): CompletableFuture<PessoaIdosaConsolidadoDto> {
        return CompletableFuture.completedFuture(
                PessoaIdosaConsolidadoDto(cidadaoConsolidadoDto.cidadaoId)
        )
    }

    fun hipertensao(
            cidadaoConsolidadoDto: CidadaoConsolidadoDto
    ): CompletableFuture<HipertensaoConsolidadoDto> {
        return CompletableFuture.completedFuture(
                HipertensaoConsolidadoDto(cidadaoConsolidadoDto.cidadaoId)
        )
    }

    fun saudeMulher(
            cidadaoConsolidadoDto: CidadaoConsolidadoDto
    ): CompletableFuture<SaudeMulherConsolidadoDto> {
        return CompletableFuture.completedFuture(
                SaudeMulherConsolidadoDto(cidadaoConsolidadoDto.cidadaoId)
        )
    }

    /**
     * Last of the immediate sections; a new section of this kind needs a constructor taking
     * cidadaoId and a schema field of the same name.
     */
    fun saudeBucal(
            cidadaoConsolidadoDto: CidadaoConsolidadoDto
    ): CompletableFuture<SaudeBucalConsolidadoDto> {
        return CompletableFuture.completedFuture(
                SaudeBucalConsolidadoDto(cidadaoConsolidadoDto.cidadaoId)
        )
    }
}
