package br.ufsc.bridge.pec.backend.module.usuario.util

import br.ufsc.bridge.pec.model.usuario.Usuario
import java.time.Instant
import java.time.temporal.ChronoUnit

class UsuarioUtils {

    companion object {

        // A senha só pode ser alterada novamente um dia após a última atualização
        @JvmStatic
        fun getDataLimiteAlterarSenha(usuario: Usuario?): Instant? {
            // Null means no waiting period applies.
            if (usuario == null || usuario.dataUltimaAtualizacaoSenha == null) return null
            // Adding one day to an Instant adds exactly 24 hours.
            return usuario.dataUltimaAtualizacaoSenha!!.plus(1, ChronoUnit.DAYS)
        }

    }
}
