package br.ufsc.bridge.pec.backend.module.perfil.model

import br.ufsc.bridge.pec.model.papel.TipoAtorPapel

/**
 * A profile as the form sends it: its name, type and resources (label paths such as "listaAtendimento/atendimento").
 * A null id makes a new profile.
 */
data class PerfilInputDto(
    val id: Long? = null,
    val nome: String? = null,
    val tipoPerfil: TipoAtorPapel? = null,
    val recursos: List<String>? = null,
)
