/*
 * Bad-request error with a fixed message saying the report has no data.
 */
package br.ufsc.bridge.pec.backend.module.report

import br.ufsc.bridge.pec.backend.security.exception.HttpBadRequest

class RelatorioSemDadosException : HttpBadRequest("Não existem dados para gerar este relatório.")
