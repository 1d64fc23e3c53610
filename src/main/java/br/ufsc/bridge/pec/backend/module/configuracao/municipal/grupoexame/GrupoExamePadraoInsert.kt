/*
 * A Spring component whose execute takes a municipality id and returns at once, reading and
 * writing nothing.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.grupoexame

import org.springframework.stereotype.Component

/**
 * Seeds a municipality's default exam groups when it is authorized. No default exam group ships with
 * this build (the exam-group model holds only its id), so there is nothing to copy.
 */
@Component
class GrupoExamePadraoInsert {

    fun execute(localidadeId: Long) {
    }
}
