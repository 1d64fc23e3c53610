/*
 * Registers three CubeManager beans, one per report type, each with its own RocksDBRepository.
 * Every bean method takes the simple name of its DTO class and uses it both as the repository name
 * and as the CubeManager's baseClassName, so storage and operation names for a report type match.
 * The shared MeterRegistry and a type-specific serializer are field-injected into the
 * configuration before the bean methods use them.
 */
package br.ufsc.bridge.pec.backend.module.relatoriogerencial.config

import br.ufsc.bridge.pec.backend.module.relatoriogerencial.CubeManager
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.model.RelatorioGerencialAtendimentoProfissionalDto
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.model.RelatorioGerencialCache
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.model.RelatorioGerencialExamesDto
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.model.RelatorioGerencialVacinacaoDto
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.rocksdb.RocksDBRepository
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.rocksdb.RocksDBSerializer
import io.micrometer.core.instrument.MeterRegistry
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration

@Configuration
class CubeManagerConfig {
    @Autowired
    private lateinit var meterRegistry: MeterRegistry

    /**
     * Serializer fields are matched by their full generic type, so each report type needs its own
     * RocksDBSerializer bean of exactly this shape or injection fails.
     */
    @Autowired
    private lateinit var vacinacaoCacheSerializer: RocksDBSerializer<RelatorioGerencialCache<RelatorioGerencialVacinacaoDto>>


    @Autowired
    private lateinit var atendimentoProfissionalCacheSerializer: RocksDBSerializer<RelatorioGerencialCache<RelatorioGerencialAtendimentoProfissionalDto>>

    /**
     * Exams are stored as a plain List rather than wrapped in RelatorioGerencialCache, unlike the
     * other two report types.
     */
    @Autowired
    private lateinit var examesCacheSerializer: RocksDBSerializer<List<RelatorioGerencialExamesDto>>

    @Bean
    fun vacinacaoCubeManager(): CubeManager<RelatorioGerencialCache<RelatorioGerencialVacinacaoDto>> {
        // simpleName is nullable in Kotlin; the value is handed on unchanged to both the
        // repository and the manager.
        val baseClassName = RelatorioGerencialVacinacaoDto::class.simpleName
        // The returned object is a bean, so the container also fills its instrumentationService
        // field before it is used.
        return CubeManager(
            rocksDBRepository = RocksDBRepository(
                name = baseClassName,
                meterRegistry = meterRegistry,
                serializer = vacinacaoCacheSerializer
            ),
            baseClassName = baseClassName
        )
    }

    @Bean
    fun atendimentoProfissionalCubeManager(): CubeManager<RelatorioGerencialCache<RelatorioGerencialAtendimentoProfissionalDto>> {
        val baseClassName = RelatorioGerencialAtendimentoProfissionalDto::class.simpleName
        return CubeManager(
            rocksDBRepository = RocksDBRepository(
                name = baseClassName,
                meterRegistry = meterRegistry,
                serializer = atendimentoProfissionalCacheSerializer
            ),
            baseClassName = baseClassName
        )
    }

    @Bean
    fun examesCubeManager(): CubeManager<List<RelatorioGerencialExamesDto>> {
        val baseClassName = RelatorioGerencialExamesDto::class.simpleName
        return CubeManager(
            rocksDBRepository = RocksDBRepository(
                name = baseClassName,
                meterRegistry = meterRegistry,
                serializer = examesCacheSerializer
            ),
            baseClassName = baseClassName
        )
    }
}
