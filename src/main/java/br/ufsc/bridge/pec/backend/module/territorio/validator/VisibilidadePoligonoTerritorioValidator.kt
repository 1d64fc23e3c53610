/*
 * Decides whether the current session may edit or delete a território polygon, based on the
 * polygon's stored visibility and its author lotação, team and health unit. Both methods load the
 * polygon by id through PoligonoTerritorioService and add errors to the caller's Validator instead
 * of throwing. Editing also constrains the visibility field of the input.
 */
package br.ufsc.bridge.pec.backend.module.territorio.validator

import br.ufsc.bridge.pec.backend.module.acesso.model.AcessoSessaoDto
import br.ufsc.bridge.pec.backend.module.territorio.model.SalvarPoligonoTerritorioInput
import br.ufsc.bridge.pec.backend.module.territorio.service.PoligonoTerritorioService
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.model.territorio.PoligonoTerritorio
import br.ufsc.bridge.pec.model.territorio.TipoVisibilidadePoligonoEnum
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

private const val MSG_ERRO_PERMISSAO_EDICAO_OU_EXCLUSAO = "Sem permissão para editar ou excluir."

@Component
class VisibilidadePoligonoTerritorioValidator(
    private val service: PoligonoTerritorioService,
) {

    fun validateEditar(poligonoId: Long, acesso: AcessoSessaoDto, errors: Validator<SalvarPoligonoTerritorioInput>) {
        val poligono: PoligonoTerritorio = service.getById(poligonoId)

        // Only the author lotação may set visibility. For the author the field is required and no
        // further check runs; everyone else must leave it empty and passes or fails on the
        // polygon's current visibility.
        if (poligono.lotacaoAutor.id == acesso.id) {
            errors.check(SalvarPoligonoTerritorioInput::visibilidade, Rules.required)
        } else {
            errors.check(SalvarPoligonoTerritorioInput::visibilidade, Rules.empty)
            when (poligono.visibilidade) {
                TipoVisibilidadePoligonoEnum.AUTOR -> {
                    errors.fieldError(SalvarPoligonoTerritorioInput::visibilidade, MSG_ERRO_PERMISSAO_EDICAO_OU_EXCLUSAO)
                }

                TipoVisibilidadePoligonoEnum.EQUIPE -> {
                    // A session without a team cannot match an EQUIPE polygon. The return inside
                    // run leaves validateEditar at once and skips the team comparison.
                    val equipeId: Long = acesso.equipeId ?: run {
                        errors.fieldError(SalvarPoligonoTerritorioInput::visibilidade, MSG_ERRO_PERMISSAO_EDICAO_OU_EXCLUSAO)
                        return
                    }

                    if (poligono.equipeAutor?.id != equipeId) {
                        errors.fieldError(SalvarPoligonoTerritorioInput::visibilidade, MSG_ERRO_PERMISSAO_EDICAO_OU_EXCLUSAO)
                    }
                }

                TipoVisibilidadePoligonoEnum.UNIDADE_SAUDE -> {
                    if (poligono.unidadeSaudeAutor.id != acesso.unidadeSaudeId) {
                        errors.fieldError(SalvarPoligonoTerritorioInput::visibilidade, MSG_ERRO_PERMISSAO_EDICAO_OU_EXCLUSAO)
                    }
                }

                TipoVisibilidadePoligonoEnum.TODOS -> {}
            }
        }
    }

    fun validateDeletar(poligonoId: Long, acesso: AcessoSessaoDto, errors: Validator<Long>) {
        val poligono: PoligonoTerritorio = service.getById(poligonoId)

        // Unlike editing, there is no author bypass here, because the author comparison applies
        // only to AUTOR polygons. An author deleting an EQUIPE polygon still needs a matching
        // team.
        when (poligono.visibilidade) {
            TipoVisibilidadePoligonoEnum.AUTOR -> {
                if (poligono.lotacaoAutor.id != acesso.id) errors.error(MSG_ERRO_PERMISSAO_EDICAO_OU_EXCLUSAO)
            }

            TipoVisibilidadePoligonoEnum.EQUIPE -> {
                val equipeId: Long = acesso.equipeId ?: run {
                    errors.error(MSG_ERRO_PERMISSAO_EDICAO_OU_EXCLUSAO)
                    return
                }

                if (poligono.equipeAutor?.id != equipeId) errors.error(MSG_ERRO_PERMISSAO_EDICAO_OU_EXCLUSAO)
            }

            TipoVisibilidadePoligonoEnum.UNIDADE_SAUDE -> {
                if (poligono.unidadeSaudeAutor.id != acesso.unidadeSaudeId) errors.error(MSG_ERRO_PERMISSAO_EDICAO_OU_EXCLUSAO)
            }

            TipoVisibilidadePoligonoEnum.TODOS -> {}
        }
    }

}
