/*
 * Validates a profile create or update request and returns the Validator holding the errors found.
 * validate runs the basic field rules first, then the checks that build on them: a name unique
 * within the session's municipio through PerfilService, dependencies between resources, and which
 * profile types the session may create. validateUpdate reuses all of that, then requires an id and
 * rejects a tipoPerfil that differs from the one the query returns for that id.
 */
package br.ufsc.bridge.pec.backend.module.perfil.validator

import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.acesso.model.AcessoSessaoDto
import br.ufsc.bridge.pec.backend.module.perfil.command.TipoAtorPapelByPerfilIdQuery
import br.ufsc.bridge.pec.backend.module.perfil.model.PerfilInputDto
import br.ufsc.bridge.pec.backend.module.perfil.service.PerfilService
import br.ufsc.bridge.pec.backend.util.isFalse
import br.ufsc.bridge.pec.backend.util.isNotEmpty
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.model.papel.TipoAtorPapel
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

@Component
class PerfilInputValidator(
    private val service: PerfilService,
    private val tipoAtorPapelByPerfilIdQuery: TipoAtorPapelByPerfilIdQuery,
) {

    fun validate(input: PerfilInputDto, acesso: AcessoSessaoDto): Validator<PerfilInputDto> {
        return Validator.of(input).also {
            it.check(PerfilInputDto::nome, Rules.required)
            it.check(PerfilInputDto::nome, Rules.maxLength(60))
            it.check(PerfilInputDto::recursos, Rules.required)
            it.check(PerfilInputDto::tipoPerfil, Rules.required)

            // Reads isValid after the four field rules, so the name lookup runs only when those
            // passed.
            if (it.isValid && service.existPerfilWithNome(input.id, input.nome, acesso.municipioId)) {
                it.fieldError(PerfilInputDto::nome, "Já existe um perfil com este nome")
            }

            // Both rules require the visualizar prontuário path, and each reads isValid first, so
            // an error recorded earlier can keep the next rule from running.
            input.recursos.isNotEmpty { recursos ->
                if (it.isValid && recursos.contains(RECURSO_REGISTRAR_ATENDIMENTO)) {
                    recursos.contains(RECURSO_VISUALIZAR_PRONTUARIO).isFalse {
                        it.fieldError(
                            PerfilInputDto::recursos,
                            "O recurso registrar atendimento depende de visualizar prontuário"
                        )
                    }
                }

                if (it.isValid && recursos.contains(RECURSO_VISUALIZAR_DISCUSSAO)) {
                    recursos.contains(RECURSO_VISUALIZAR_PRONTUARIO).isFalse {
                        it.fieldError(
                            PerfilInputDto::recursos,
                            "O recurso visualizar discussão depende de visualizar prontuário"
                        )
                    }
                }
            }

            // The two type checks are independent, so a session that is not ADMINISTRADOR_GERAL,
            // choosing a type in PERFIS_INSTALADOR but outside VALID_TIPOS_PERFIL, gets two errors
            // on tipoPerfil.
            input.tipoPerfil.notNull { tipo ->
                VALID_TIPOS_PERFIL.contains(tipo).isFalse {
                    it.fieldError(PerfilInputDto::tipoPerfil, "Não é permitido criar um perfil do tipo '$tipo'")
                }
                if (TipoAtorPapel.ADMINISTRADOR_GERAL != acesso.tipoAcesso
                    && PERFIS_INSTALADOR.contains(tipo)
                ) {
                    it.fieldError(
                        PerfilInputDto::tipoPerfil,
                        "Seu usuário não possui permissão de criar um perfil do tipo '$tipo'"
                    )
                }
            }
        }
    }

    fun validateUpdate(input: PerfilInputDto, acesso: AcessoSessaoDto): Validator<PerfilInputDto> {
        return this.validate(input, acesso).also { validator ->
            validator.check(PerfilInputDto::id, Rules.required)

            // The type lookup runs only when every check so far passed, which is what lets
            // input.id!! rely on the required-id rule.
            validator.isValid.isTrue {
                val id = input.id!!
                val tipoAcesso = tipoAtorPapelByPerfilIdQuery.execute(id)
                if (tipoAcesso != input.tipoPerfil) {
                    // Recorded as a general error, not tied to a field.
                    validator.error("Não é permitido alterar o tipo do perfil")
                }
            }
        }
    }

    companion object {
        /**
         * Paths join parent and child labels with a slash: labels "X" and "Y" give "X/Y", the form
         * compared against input.recursos.
         */
        val RECURSO_REGISTRAR_ATENDIMENTO =
            Resources.listaAtendimento.label() + "/" + Resources.listaAtendimento.atendimento.label()
        val RECURSO_VISUALIZAR_PRONTUARIO: String = Resources.visualizarProntuario.label()
        val RECURSO_CUIDADO_COMPARTILHADO: String = Resources.cuidadoCompartilhado.label()
        val RECURSO_VISUALIZAR_DISCUSSAO =
            Resources.cuidadoCompartilhado.label() + "/" + Resources.cuidadoCompartilhado.visualizarDiscussao.label()
    }
}
