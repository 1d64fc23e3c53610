/*
 * Carries one public Pageable, pageParams, which starts as PageParams.DEFAULT until a caller
 * replaces it.
 */
package br.ufsc.bridge.pec.backend.module.graphql.unificacaobase.model;

import br.ufsc.bridge.pec.data.model.PageParams;

import org.springframework.data.domain.Pageable;

import lombok.Data;

@Data
public class CidadaoUnificacaoBaseInput {
    public Pageable pageParams = PageParams.DEFAULT;
}
