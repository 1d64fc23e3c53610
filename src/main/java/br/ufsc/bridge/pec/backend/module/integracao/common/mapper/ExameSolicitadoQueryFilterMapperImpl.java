/*
 * Implements the exam-filter mapping as a Spring component extending the abstract mapper, so it
 * inherits afterMapping and the injected utility. It offers three entry points: a single-request
 * form, a list form that delegates to the single-request form, and a request-plus-municipioIds
 * form. Each form builds the filter through its constructor with null period bounds, then calls
 * afterMapping last, which sets the period and paging. The forms differ in cnes,
 * excluirAbSemSigtap and municipioIds, so choosing a form changes the resulting query.
 */
package br.ufsc.bridge.pec.backend.module.integracao.common.mapper;

import br.ufsc.bridge.pec.backend.module.atendimento.exame.model.ExameSolicitadoQueryFilter;
import br.ufsc.bridge.pec.backend.module.integracao.common.dto.IntegracaoRegulacaoRequestFilterDto;
import br.ufsc.bridge.pec.data.model.PageParams;

import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Component;

@Component
public class ExameSolicitadoQueryFilterMapperImpl extends ExameSolicitadoQueryFilterMapper {

	/**
	 * Single-request form: cnes stays null because cnesAtendimento is mapped only in the
	 * two-argument form. Here excluirAbSemSigtap is false and municipioIds is never set.
	 */
	@Override
	public ExameSolicitadoQueryFilter toTarget(IntegracaoRegulacaoRequestFilterDto source) {
		if ( source == null ) {
            return null;
        }

        List<String> cpfProfissional = null;
        List<String> cpfCidadao = null;
        List<String> cnsCidadao = null;
        List<String> uuidRegulacao = null;

        // Each list is copied into a new ArrayList, so later changes to the request's lists do not
        // reach the filter. A null list stays null.
        List<String> list = source.getCpfProfissional();
        if ( list != null ) {
            cpfProfissional = new ArrayList<String>( list );
        }
        List<String> list1 = source.getCpfCidadao();
        if ( list1 != null ) {
            cpfCidadao = new ArrayList<String>( list1 );
        }
        List<String> list2 = source.getCnsCidadao();
        if ( list2 != null ) {
            cnsCidadao = new ArrayList<String>( list2 );
        }
        List<String> list3 = source.getUuidRegulacao();
        if ( list3 != null ) {
            uuidRegulacao = new ArrayList<String>( list3 );
        }
        List<String> cnes = null;
        Instant inicioPeriodo = null;
        Instant fimPeriodo = null;
        Pageable pageParams = null;
        boolean excluirAbSemSigtap = false;

        // The period bounds and pageParams passed here are nulls; afterMapping fills them below.
        ExameSolicitadoQueryFilter exameSolicitadoQueryFilter = new ExameSolicitadoQueryFilter( cpfProfissional, cpfCidadao, cnsCidadao, cnes, uuidRegulacao, inicioPeriodo, fimPeriodo, pageParams, excluirAbSemSigtap );

        // Must run after construction, because it writes onto the finished filter.
        afterMapping(exameSolicitadoQueryFilter, source);

        return exameSolicitadoQueryFilter;
	}

	/**
	 * Maps each request in order through the single-request form, so every element gets
	 * excluirAbSemSigtap false and no municipioIds. A null list returns null.
	 */
	public List<ExameSolicitadoQueryFilter> toTarget(List<IntegracaoRegulacaoRequestFilterDto> sourceList) {
		if ( sourceList == null ) {
            return null;
        }

        List<ExameSolicitadoQueryFilter> list = new ArrayList<ExameSolicitadoQueryFilter>( sourceList.size() );
        for ( IntegracaoRegulacaoRequestFilterDto integracaoRegulacaoRequestFilterDto : sourceList ) {
            list.add( toTarget( integracaoRegulacaoRequestFilterDto ) );
        }

        return list;
	}

	@Override
	public ExameSolicitadoQueryFilter toTarget(
			IntegracaoRegulacaoRequestFilterDto dto,
			Set<Long> municipioIds) {
		// Returns null only when both arguments are null.
		if ( dto == null && municipioIds == null) {
            return null;
        }

        List<String> cnes = null;
        List<String> cpfProfissional = null;
        List<String> cpfCidadao = null;
        List<String> cnsCidadao = null;
        List<String> uuidRegulacao = null;

        // In this form, cnes is copied from cnesAtendimento, unlike the single-request form.
        if ( dto != null ) {
            List<String> list = dto.getCnesAtendimento();
            if ( list != null ) {
                cnes = new ArrayList<String>( list );
            }
            List<String> list1 = dto.getCpfProfissional();
            if ( list1 != null ) {
                cpfProfissional = new ArrayList<String>( list1 );
            }
            List<String> list2 = dto.getCpfCidadao();
            if ( list2 != null ) {
                cpfCidadao = new ArrayList<String>( list2 );
            }
            List<String> list3 = dto.getCnsCidadao();
            if ( list3 != null ) {
                cnsCidadao = new ArrayList<String>( list3 );
            }
            List<String> list4 = dto.getUuidRegulacao();
            if ( list4 != null ) {
                uuidRegulacao = new ArrayList<String>( list4 );
            }
        }
        Instant inicioPeriodo = null;
        Instant fimPeriodo = null;
        Pageable pageParams = PageParams.DEFAULT;
        // Fixed to true in this form, from the constant declared on the abstract mapping.
        boolean excluirAbSemSigtap = true;

        ExameSolicitadoQueryFilter exameSolicitadoQueryFilter = new ExameSolicitadoQueryFilter( cpfProfissional, cpfCidadao, cnsCidadao, cnes, uuidRegulacao, inicioPeriodo, fimPeriodo, pageParams, excluirAbSemSigtap );

        // The set is copied into a LinkedHashSet, which keeps the caller's iteration order and
        // isolates later changes. A null set leaves municipioIds unset.
        Set<Long> set = municipioIds;
        if ( set != null ) {
            exameSolicitadoQueryFilter.setMunicipioIds( new LinkedHashSet<Long>( set ) );
        }

        // Runs last, so the resolved period and the request's page and size replace the null
        // bounds and PageParams.DEFAULT given to the constructor.
        afterMapping(exameSolicitadoQueryFilter, dto);

        return exameSolicitadoQueryFilter;
	}
}
