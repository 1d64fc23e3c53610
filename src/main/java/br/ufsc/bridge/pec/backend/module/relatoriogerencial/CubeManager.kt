/*
 * Caches one kind of report result per DateRangeInput key in a RocksDBRepository, computing it on
 * a miss. getOrPut reads through getCube and falls back to putCube, which runs the supplier and
 * then writes the result. Every step runs inside instrumentationService.executeMeasuring under a
 * name built from baseClassName.
 */
package br.ufsc.bridge.pec.backend.module.relatoriogerencial

import br.ufsc.bridge.pec.backend.app.config.graflux.service.InstrumentationService
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.filter.common.DateRangeInput
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.rocksdb.RocksDBRepository
import org.springframework.beans.factory.annotation.Autowired

class CubeManager<T>(
    private val rocksDBRepository: RocksDBRepository<T>,
    private val baseClassName: String?
) {
    /**
     * Field-injected after construction, so any call made before the container fills it fails on
     * the uninitialized lateinit property.
     */
    @Autowired
    internal lateinit var instrumentationService: InstrumentationService

    fun getOrPut(key: DateRangeInput, defaultValue: () -> T): T = getCube(key) ?: putCube(key, defaultValue)

    fun putCube(key: DateRangeInput, defaultValue: () -> T): T {
        val result = instrumentationService.executeMeasuring(getOperationName("defaultValue")) { defaultValue.invoke() }
        setCube(key, result)
        return result
    }

    fun getCube(key: DateRangeInput): T? =
        instrumentationService.executeMeasuring(getOperationName("getCube")) { rocksDBRepository.find(key) }

    private fun setCube(key: DateRangeInput, cube: T) =
        instrumentationService.executeMeasuring(getOperationName("setCube")) { rocksDBRepository.save(key, cube) }

    fun restart() {
        rocksDBRepository.restart()
    }

    /**
     * With baseClassName RelatorioGerencialExamesDto and action getCube this yields
     * CubeManager::RelatorioGerencialExamesDto::getCube; a null name prints as null.
     */
    private fun getOperationName(actionName: String) = "CubeManager::$baseClassName::${actionName}"
}
