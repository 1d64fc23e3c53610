/*
 * Turns an integration request filter plus a set of municipioIds into an
 * ExameSolicitadoQueryFilter. The declared mapping copies the CPF, CNS and UUID lists, takes cnes
 * from cnesAtendimento and presets excluirAbSemSigtap to true with a placeholder default page. The
 * after-mapping hook then asks the injected utility to resolve the period from the request's
 * bounds, and it replaces the paging with the request's own page and size. As a result, the period
 * and paging always come from the hook, not from the declared mapping.
 */
package br.ufsc.bridge.pec.backend.module.integracao.common.mapper;

import br.ufsc.bridge.mapper.DataMapper;
import br.ufsc.bridge.pec.backend.common.model.PeriodoDto;
import br.ufsc.bridge.pec.backend.module.atendimento.exame.model.ExameSolicitadoQueryFilter;
import br.ufsc.bridge.pec.backend.module.integracao.common.dto.IntegracaoRegulacaoRequestFilterDto;
import br.ufsc.bridge.pec.backend.module.integracao.common.util.IntegracaoRegulacaoWebRequestUtils;
import br.ufsc.bridge.pec.data.model.PageParams;

import java.util.Set;

import org.mapstruct.AfterMapping;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;

@Mapper(componentModel = "spring", imports = PageParams.class)
public abstract class ExameSolicitadoQueryFilterMapper
        implements DataMapper<IntegracaoRegulacaoRequestFilterDto, ExameSolicitadoQueryFilter> {

    /**
     * Set by Spring through the setter below. afterMapping dereferences it, so it must be injected
     * before any mapping call.
     */
    protected IntegracaoRegulacaoWebRequestUtils utils;

    @Autowired
    public void setUtils(IntegracaoRegulacaoWebRequestUtils utils) {
        this.utils = utils;
    }

    @Mappings({
            // The period fields are ignored here because afterMapping fills them.
            // PageParams.DEFAULT is only a starting value that afterMapping overwrites.
            @Mapping(target = "cnes", source = "dto.cnesAtendimento"),
            @Mapping(target = "inicioPeriodo", ignore = true),
            @Mapping(target = "fimPeriodo", ignore = true),
            @Mapping(target = "pageParams", expression = "java(PageParams.DEFAULT)"),
            @Mapping(target = "excluirAbSemSigtap", constant = "true"),
            @Mapping(target = "municipioIds", source = "municipioIds")
    })
    public abstract ExameSolicitadoQueryFilter toTarget(IntegracaoRegulacaoRequestFilterDto dto, Set<Long> municipioIds);

    @AfterMapping
    public void afterMapping(@MappingTarget ExameSolicitadoQueryFilter target, IntegracaoRegulacaoRequestFilterDto source) {
        // The filter receives the resolved period from the utility, not the raw bounds of the
        // request.
        PeriodoDto resolvedPeriodo = utils.resolvePeriodo(source.getInicioPeriodoEm(), source.getFimPeriodoEm());
        target.setInicioPeriodo(resolvedPeriodo.getInicioPeriodoEm());
        target.setFimPeriodo(resolvedPeriodo.getFimPeriodoEm());

        // Example: page 2 and size 20 yield PageParams(2, 20, unsorted), which replaces whatever
        // paging the constructor received.
        target.setPageParams(new PageParams(source.getPage(), source.getSize(), Sort.unsorted()));
    }

}
