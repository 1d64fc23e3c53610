/*
 * Input for registering an administrator, combining the professional's data with a required new
 * password.
 */
package br.ufsc.bridge.pec.backend.module.administrador.model

import br.ufsc.bridge.pec.backend.module.profissional.model.ProfissionalInputDto

data class CadastrarAdministradorInput(
    val profissional: ProfissionalInputDto,
    val novaSenha: String
)
